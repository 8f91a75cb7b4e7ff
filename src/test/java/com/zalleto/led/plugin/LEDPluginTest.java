package com.zalleto.led.plugin;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.SettingsManager;
import com.zalleto.testing.PtyPair;
import com.zalleto.testing.SerialPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.comm.JSerialCommPort;

import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The LCD display on a pty, with the test as the display: each lot's number and head count in
 * segment commands, then a strobe, and its lot button.
 */
public class LEDPluginTest {

    @Test(timeout = 30000)
    public void showsEachLotAndItsButtonStartsALot() throws Exception {
        PtyPair pty = new PtyPair();
        try {
            Plugin plugin = SerialPlugins.start(LEDPlugin.class, pty.near);
            assertEquals("LCD Display/Lot Button", plugin.toString());
            // turned off and on again in Settings before a session: the display shows each lot once
            SettingsManager settings = SettingsManager.sharedInstance();
            List<String> enabled = settings.getPlugins();
            settings.setPlugins(new ArrayList<String>());
            PluginManager.sharedInstance().reload();
            settings.setPlugins(enabled);
            PluginManager.sharedInstance().reload();

            AsyncReadEventListener bus = AsyncReadEventListener.sharedInstance();
            bus.sessionStart();
            DefaultLot lot = new DefaultLot();
            lot.setLotNumber("0001");
            bus.newLot(lot);
            expectDisplay(pty, "0001000");
            lot.addReading(new TagReading("8000CE80075BCD15"));
            bus.readReceived(lot.getReadingAt(0));
            expectDisplay(pty, "0001001");
            lot = new DefaultLot();
            lot.setLotNumber("0002");
            bus.newLot(lot);
            expectDisplay(pty, "0002000");

            ReadingEvent pressed = SerialPlugins.pressLotButton(plugin,
                    () -> ((JSerialCommPort) LEDPlugin.connect()).fireCarrierDetect(true));
            assertTrue(pressed != null && pressed.isLot());
        } finally {
            pty.close();
        }
    }

    /** Seven segment commands, lot number on 7 to 4 and head count on 3 to 1, then the strobe. */
    private static void expectDisplay(PtyPair pty, String shown) {
        byte[] frames = pty.read(40, 3000);
        assertEquals(40, frames.length);
        for (int i = 0; i < 8; i++) {
            byte[] command = Arrays.copyOfRange(frames, 5 * i, 5 * i + 5);
            int sum = 0;
            for (byte b : command) {
                sum += b & 0xFF;
            }
            assertEquals("checksum of command " + i, 0, sum % 256);
            byte[] expected = i < 7 ? new byte[] {0x0D, (byte) (7 - i), 0x41, (byte) shown.charAt(i)}
                    : new byte[] {0x0D, 0x08, 0x53, 0x01};
            assertArrayEquals(expected, Arrays.copyOf(command, 4));
        }
    }
}
