/*
 * Starts a LotServer from its saved settings and connects it to the shared read-event dispatcher.
 * setup reads the port and the read-update flag stored under this class's name. Without an Integer
 * port nothing is started and lotServer stays null. shutdown stops and unregisters the server, and
 * reload runs shutdown then setup so that changed settings take effect.
 */
package com.zalleto.desktop.telnet;

import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.reader.Reader;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.Map;

public class LotServerPlugin implements Plugin {

    private LotServer lotServer;

    public void setup() {
        SettingsManager manager = SettingsManager.sharedInstance();
        Map<String, Object> settings = manager.getPluginSettings(getClass().getName());
        if (settings != null && settings.get("port") != null && settings.get("port") instanceof Integer) {
            lotServer = new LotServer((Integer) settings.get("port"));
            // Overrides LotServer's default mask with every column except the hex id.
            lotServer.setFields(LotServer.FIELD_LOT_NUMBER | LotServer.FIELD_READ_COUNT | LotServer.FIELD_START_TIME
                    | LotServer.FIELD_END_TIME | LotServer.FIELD_DECIMAL | LotServer.FIELD_ANTENNA_ID | LotServer.FIELD_READER);

            // A missing flag means read updates are off.
            if (settings.get("sendReadUpdates") != null) {
                lotServer.setSendReadUpdates((Boolean) settings.get("sendReadUpdates"));
            } else {
                lotServer.setSendReadUpdates(false);
            }
            lotServer.start();
            
            AsyncReadEventListener.sharedInstance().addReadEventListener(lotServer);
        }
    }

    public SettingsPanel settingsPanel() {
        return new LotServerSettingsPanel();
    }

    public String toString() {
        return "Lot server";
    }

    public Reader getReader() {
        return null;
    }

    public void shutdown() {
        // Returns early when setup found no valid port and so created no server.
        if (lotServer == null) {
            return;
        }
        lotServer.shutdown();
        AsyncReadEventListener.sharedInstance().removeReadEventListener(lotServer);
        lotServer = null;
    }

    public void reload() {
        shutdown();
        setup();
    }
}
