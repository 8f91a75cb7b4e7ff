/*
 * Checks the red LED display plugin over a socat pty pair, with the test reading the display's
 * bytes at the far end. For each lot announced on the shared event listener it expects the START
 * frame, "LOT " and the four-digit number, then an FF FF 00 trailer. It then raises carrier detect
 * on the plugin's port and expects a lot event.
 */
package com.zalleto.rled.plugin;

import com.zalleto.models.DefaultLot;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.testing.PtyPair;
import com.zalleto.testing.SerialPlugins;

import javax.comm.JSerialCommPort;

import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The red LED display on a pty, with the test as the display: each lot's number between the
 * start and end frames, and its lot button.
 */
public class LEDPluginTest {

    /**
     * The exact opening frame the plugin writes before each lot's text.
     */
    private static final byte[] START = {0x00, (byte) 0xFF, (byte) 0xFF, 0x01, 0x0B, 0x01, (byte) 0xFF, 0x01, 0x30,
        0x31, 0x02, (byte) 0xEF, (byte) 0xB1, (byte) 0xEF, (byte) 0xA2};

    @Test(timeout = 30000)
    public void showsEachLotAndItsButtonStartsALot() throws Exception {
        PtyPair pty = new PtyPair();
        try {
            Plugin plugin = SerialPlugins.start(LEDPlugin.class, pty.near);
            assertEquals("Red LED Display/Lot Button", plugin.toString());

            AsyncReadEventListener bus = AsyncReadEventListener.sharedInstance();
            bus.sessionStart();
            for (String number : new String[] {"0001", "0002"}) {
                DefaultLot lot = new DefaultLot();
                lot.setLotNumber(number);
                bus.newLot(lot);
                assertArrayEquals(START, pty.read(START.length, 3000));
                // "LOT 0001" is 4 + 4 = 8 ASCII bytes. pty.read returns fewer bytes after its
                // 3-second timeout, so a silent display fails the assertion instead of hanging.
                assertEquals("LOT " + number, new String(pty.read(8, 3000), "US-ASCII"));
                assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFF, 0x00}, pty.read(3, 3000));
            }

            ReadingEvent pressed = SerialPlugins.pressLotButton(plugin,
                    () -> ((JSerialCommPort) LEDPlugin.connect()).fireCarrierDetect(true));
            assertTrue(pressed != null && pressed.isLot());
        } finally {
            pty.close();
        }
    }
}
