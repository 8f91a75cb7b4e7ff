/*
 * Checks DBUS pieces one at a time with fixed data. It covers the CRC helper and a block write
 * command frame compared with DeisterStandIn.frame. It also covers a DeisterMonitor reading from
 * an anonymous DeisterReader whose endpoint replays bytes, and status decoding on DeisterMessage.
 */
package com.zalleto.reader.deister;

import com.zalleto.models.UHFTagID;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * DBUS framing rules shared by the UDL500 and the Mouse: the CRC (CRC-16/KERMIT check value),
 * command frames with reserved bytes escaped, the monitor dropping a frame with a bad CRC and
 * restoring escaped bytes in the next, and status bytes read as alerts or errors.
 */
public class DBUSTest {

    @Test(timeout = 10000)
    public void framesChecksAndParses() throws Exception {
        CRC crc = new CRC();
        for (byte b : "123456789".getBytes("ASCII")) {
            crc.calc(b);
        }
        // The check value 0x2189 splits into low byte 0x89 and high byte 0x21.
        assertEquals((byte) 0x89, crc.getLSB());
        assertEquals((byte) 0x21, crc.getMSB());

        // Both EPCs contain the bytes FE, FB, FD and F8, which frame escapes, so the comparison
        // also covers escaping.
        UHFTagID old = new UHFTagID("8100CE80FEFBFDF800000000");
        UHFTagID now = new UHFTagID("8100CE80F8FEFBFD00000000");
        int[] body = new int[29];
        int[] head = {0x84, 0x06, 0x10, 0x42, 0x02};
        System.arraycopy(head, 0, body, 0, 5);
        byte[] ids = new byte[24];
        System.arraycopy(old.getBytes(), 0, ids, 0, 12);
        System.arraycopy(now.getBytes(), 0, ids, 12, 12);
        for (int i = 0; i < 24; i++) {
            body[5 + i] = ids[i] & 0xFF;
        }
        // The payload is addressed 0x3F then 0x11, the reverse of the reply order in
        // DeisterStandIn.message.
        int[] payload = new int[31];
        payload[0] = 0x3F;
        payload[1] = 0x11;
        System.arraycopy(body, 0, payload, 2, 29);
        assertArrayEquals(DeisterStandIn.frame(0xFD, payload),
                DBUSHelper.constructCommandPacket(new DeisterWriteBlockCommand(old, now)));

        byte[] good = DeisterStandIn.snr(old.getBytes());
        byte[] bad = good.clone();
        // Byte 7 is the first data byte, 0x10, which becomes 0x11, so the CRC no longer matches.
        bad[7] ^= 0x01;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(bad);
        stream.write(good);
        final ByteArrayInputStream in = new ByteArrayInputStream(stream.toByteArray());
        DeisterReader reader = new DeisterReader(null) {
            @Override
            protected DBUSEndpoint getEndpoint() {
                // The endpoint's read takes its bytes from the array stream instead of a port.
                return new UDL500Endpoint(null) {
                    @Override
                    public int read() throws IOException {
                        return in.read();
                    }
                };
            }
        };
        // The monitor drops the bad frame and returns the good one, with its escaped EPC bytes
        // restored.
        DeisterMessage m = new DeisterMonitor(reader).readMessage();
        assertEquals(old, ((DeisterSNRMessage) m).getTagID());

        // Status 0x05 is expected to read as an alert, and 0x24 as an error with that description.
        DeisterMessage alert = new DeisterMessage(new int[] {0x11, 0x3F, 0x84, 0x05});
        assertTrue(alert.hasAlert() && !alert.hasError());
        DeisterMessage error = new DeisterMessage(new int[] {0x11, 0x3F, 0x84, 0x24});
        assertTrue(error.hasError() && !error.hasAlert());
        assertEquals("no data could be read", error.getErrorDescription());
    }
}
