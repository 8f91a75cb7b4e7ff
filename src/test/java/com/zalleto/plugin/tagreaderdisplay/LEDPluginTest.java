package com.zalleto.plugin.tagreaderdisplay;

import com.zalleto.models.DefaultLotFactory;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.SettingsManager;
import com.zalleto.testing.PtyPair;
import com.zalleto.testing.SerialPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.comm.JSerialCommPort;

import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The tag reader display on a pty, with the test as the sign: its own start, each tag read shown
 * in the sign's frames at the update interval, and its lot button.
 */
public class LEDPluginTest {

    @Test(timeout = 30000)
    public void showsEachTagReadAndItsButtonStartsALot() throws Exception {
        PtyPair pty = new PtyPair();
        try {
            try {
                new LEDDisplay().connect();
                fail("a display with no port");
            } catch (IOException expected) {
            }
            SettingsManager settings = SettingsManager.sharedInstance();
            settings.setPlugins(new ArrayList<String>(Arrays.asList(LEDPlugin.class.getName())));
            Map<String, Object> display = new HashMap<String, Object>();
            display.put("portName", pty.near);
            display.put("updateInterval", 1500);
            settings.setPluginSettings(LEDPlugin.class.getName(), display);

            LEDDisplay.main(new String[0]);
            assertEquals("<ID01><L1><PA><FA><MA><WC><FK>14F<E>", pty.readLine(3000));

            Plugin plugin = SerialPlugins.started(LEDPlugin.class);
            // reads reach the plugin through the event bus that the reading session's Runner feeds
            AsyncReadEventListener bus = AsyncReadEventListener.sharedInstance();
            bus.sessionStart();
            bus.newLot(new DefaultLotFactory().getNewLot());
            assertEquals("<ID01><L1><PA><FA><MA><WC><FK>7E<E>", pty.readLine(3000));
            assertEquals("<ID02><L1><PA><FA><MA><WC><FK>7E<E>", pty.readLine(3000));
            assertEquals("<ID03><L1><PA><FA><MA><WC><FK>7E<E>", pty.readLine(3000));
            bus.readReceived(new TagReading("8000CE80075BCD15"));
            bus.readReceived(new TagReading("8000CE800BEBC1FF"));
            long first = expectTag(pty, "UK0001234 56789", "42");
            long second = expectTag(pty, "UK0001999 99999", "42");
            assertTrue("shown " + (second - first) + " ms apart", second - first >= 1400);

            // a press held over 100 ms on the lot button's carrier detect line gives a new lot
            ReadingEvent pressed = SerialPlugins.pressLotButton(plugin, () -> {
                JSerialCommPort port = (JSerialCommPort) LEDPlugin.connect();
                port.fireCarrierDetect(true);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException ex) {
                }
                port.fireCarrierDetect(false);
            });
            assertTrue(pressed != null && pressed.isLot());
        } finally {
            pty.close();
        }
    }

    /** Reads the frames that show an LF tag with no passport data; returns when they began. */
    private static long expectTag(PtyPair pty, String number, String checksum) {
        assertEquals("<ID00><BE>05<E>", pty.readLine(5000));
        long at = System.currentTimeMillis();
        assertEquals("<ID01><L1><PA><FA><MA><WC><FK><AC><CB>" + number + checksum + "<E>", pty.readLine(3000));
        assertEquals("<ID02><L1><PA><FA><MA><WC><FK><AC><CB>     <CE>F <CI>37<E>", pty.readLine(3000));
        assertEquals("<ID03><L1><PA><FA><MA><WC><FK>7E<E>", pty.readLine(3000));
        assertEquals("<ID00><BF>06<E>", pty.readLine(3000));
        return at;
    }
}
