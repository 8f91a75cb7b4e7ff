// Test helper for the plugins on a serial port: starts one through PluginManager as the program
// does, and presses its lot button.
package com.zalleto.testing;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.DefaultLotFactory;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.SettingsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SerialPlugins {

    /** Enables the plugin alone, with its portName, starts the plugins and returns it. */
    public static Plugin start(Class<? extends Plugin> kind, String portName) {
        SettingsManager settings = SettingsManager.sharedInstance();
        settings.setPlugins(new ArrayList<String>(Arrays.asList(kind.getName())));
        Map<String, Object> plugin = new HashMap<String, Object>();
        plugin.put("portName", portName);
        settings.setPluginSettings(kind.getName(), plugin);
        return started(kind);
    }

    /** Starts the plugins and returns the one of this kind. */
    public static Plugin started(Class<? extends Plugin> kind) {
        PluginManager.sharedInstance().start();
        for (Plugin p : PluginManager.sharedInstance().getLoadedPlugins()) {
            if (kind.isInstance(p)) {
                return p;
            }
        }
        return null;
    }

    /** Waits in a read of the plugin's lot button, runs press, and returns what the read gave. */
    public static ReadingEvent pressLotButton(Plugin plugin, Runnable press) throws Exception {
        final ReadingInputStream button = plugin.getReader().getDribbleInputStream();
        button.setLotFactory(new DefaultLotFactory());
        final ReadingEvent[] pressed = new ReadingEvent[1];
        Thread lotButton = new Thread() {
            public void run() {
                try {
                    pressed[0] = button.read();
                } catch (IOException ex) {
                }
            }
        };
        lotButton.start();
        while (lotButton.getState() != Thread.State.WAITING) {
            Thread.sleep(20);
        }
        press.run();
        lotButton.join(3000);
        return pressed[0];
    }
}
