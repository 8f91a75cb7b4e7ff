/*
 * Feeds Client.read byte streams built from hand-made XMODEM blocks and checks both the returned
 * data and every control byte it writes back. One transfer succeeds despite a repeated block, one
 * skips a block number, and one is cancelled by the sender before any block.
 */
package com.zalleto.xmodem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The XMODEM receiver's rules: a repeated block is acknowledged but kept once, the 0x1A padding is
 * cut, a lost block sequence cancels the transfer and two CANs from the sender end it.
 */
public class ClientTest {

    /**
     * Builds a 132-byte checksum block: SOH, the number, its 255 complement, 128 data bytes padded
     * with 0x1A, and the low byte of the sum of those data bytes; for example "end\r\n" fills 5
     * data bytes and leaves 123 padding bytes.
     */
    private static byte[] block(int number, String text) {
        byte[] b = new byte[132];
        Arrays.fill(b, (byte) 0x1A);
        b[0] = 0x01;
        b[1] = (byte) number;
        b[2] = (byte) (255 - number);
        // text.length() serves as the byte count, so text must be single-byte characters, at most
        // 128 of them.
        System.arraycopy(text.getBytes(), 0, b, 3, text.length());
        int sum = 0;
        for (int i = 3; i < 131; i++) {
            sum += b[i] & 0xFF;
        }
        b[131] = (byte) sum;
        return b;
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p, 0, p.length);
        }
        return b.toByteArray();
    }

    /**
     * The timeout turns a receiver left waiting for more bytes into a failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void receivesBlocksAndFailsOnLostSequenceOrCancel() throws Exception {
        char[] full = new char[128];
        Arrays.fill(full, 'a');
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        byte[] sent = join(block(1, new String(full)), block(1, new String(full)), block(2, "end\r\n"), new byte[] {0x04});
        byte[] data = new Client(new ByteArrayInputStream(sent), replies).read();
        assertEquals(new String(full) + "end\r\n", new String(data));
        // One NAK starts the transfer, then comes an ACK for each of the three blocks, the repeat
        // included, and one for EOT.
        assertArrayEquals(new byte[] {0x15, 0x06, 0x06, 0x06, 0x06}, replies.toByteArray());

        replies.reset();
        try {
            new Client(new ByteArrayInputStream(join(block(1, "x"), block(3, "y"))), replies).read();
            fail("a lost block was taken");
        } catch (TransferException expected) {
            // Block 3 right after block 1 is not acknowledged: the receiver answers with three
            // CANs and throws.
            assertArrayEquals(new byte[] {0x15, 0x06, 0x18, 0x18, 0x18}, replies.toByteArray());
        }

        try {
            // Two CAN bytes at the very start end the transfer with a TransferException; the
            // replies go to a throwaway stream.
            new Client(new ByteArrayInputStream(new byte[] {0x18, 0x18}), new ByteArrayOutputStream()).read();
            fail("a cancelled transfer was taken");
        } catch (TransferException expected) {
        }
    }
}
