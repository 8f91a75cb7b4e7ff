// Stand-in for a Tagmaster Memory Module in tests: on "*Mark" it sends its stored records as one
// file over XMODEM (checksum mode, 128-byte blocks padded with 0x1A), on "*MemX" it erases them.
package com.zalleto.reader.allflexmemory;

import com.zalleto.reader.DeviceStandIn;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds stored records as "hex[,yyyy/MM/dd,HH:mm:ss]" lines.
 */
class MemoryModuleStandIn implements DeviceStandIn.Device {

    private static final int SOH = 0x01;
    private static final int EOT = 0x04;
    private static final int ACK = 0x06;
    private static final int NAK = 0x15;

    /**
     * A copy-on-write list, so the test thread can add and poll while the talk thread iterates
     * over it and clears it.
     */
    final List<String> records = new CopyOnWriteArrayList<String>();

    @Override
    public void talk(int connection, InputStream in, OutputStream out) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c != '\n') {
                line.append((char) c);
                continue;
            }
            // Trimming drops the carriage return before the newline, so "*Mark\r\n" matches.
            String command = line.toString().trim();
            line.setLength(0);
            if (command.equals("*Mark")) {
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                for (String record : records) {
                    file.write((record + "\r\n").getBytes("ASCII"));
                }
                send(file.toByteArray(), in, out);
            } else if (command.equals("*MemX")) {
                records.clear();
            }
        }
    }

    private static void send(byte[] data, InputStream in, OutputStream out) throws IOException {
        // The receiver starts a checksum-mode transfer by sending NAK, and any bytes before it are
        // skipped.
        waitFor(NAK, in);
        // Blocks are numbered from 1. For example, 152 bytes give blocks 1 and 2, while empty data
        // gives no block and only EOT.
        for (int number = 1; (number - 1) * 128 < data.length; number++) {
            // copyOfRange pads past the end of the data with zeros, which the loop below
            // overwrites with 0x1A.
            byte[] block = Arrays.copyOfRange(data, (number - 1) * 128, number * 128);
            int sum = 0;
            for (int i = 0; i < block.length; i++) {
                if ((number - 1) * 128 + i >= data.length) {
                    block[i] = 0x1A;
                }
                // The checksum adds unsigned byte values, and write(int) keeps only its low 8
                // bits.
                sum += block[i] & 0xFF;
            }
            // Sends the block number and its complement, for example 2 and 253. The cast wraps
            // numbers past 255.
            out.write(new byte[] {SOH, (byte) number, (byte) (255 - number)});
            out.write(block);
            out.write(sum);
            out.flush();
            // After each block it waits for ACK. Bytes other than ACK are skipped, so no block is
            // resent.
            waitFor(ACK, in);
        }
        out.write(EOT);
        out.flush();
        // The transfer ends only when the receiver acknowledges EOT.
        waitFor(ACK, in);
    }

    private static void waitFor(int expected, InputStream in) throws IOException {
        int c;
        // Blocks until the expected byte arrives, and throws EOFException if the stream ends
        // first.
        while ((c = in.read()) != expected) {
            if (c == -1) {
                throw new EOFException();
            }
        }
    }
}
