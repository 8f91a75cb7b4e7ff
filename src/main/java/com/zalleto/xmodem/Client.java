package com.zalleto.xmodem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * XMODEM receiver in checksum mode. It sends NAK to start, takes 128-byte SOH and 1024-byte STX
 * blocks, ACKs good blocks and the EOT, and strips the trailing 0x1A padding. A read() that returns
 * -1 is taken as "no data yet" (the serial stream returns -1 on its receive timeout), so waits are
 * measured by the clock and never spin without end. The streams are not closed.
 */
public class Client {

    private static final int SOH = 0x01;
    private static final int STX = 0x02;
    private static final int EOT = 0x04;
    private static final int ACK = 0x06;
    private static final int NAK = 0x15;
    private static final int CAN = 0x18;
    private static final int SUB = 0x1A;

    private static final int MAX_ERRORS = 10;
    private static final long BLOCK_TIMEOUT = 10000;
    private static final long CHAR_TIMEOUT = 1000;
    private static final long POLL_INTERVAL = 20;

    private InputStream is;
    private OutputStream os;

    public Client(InputStream is, OutputStream os) {
        this.is = is;
        this.os = os;
    }

    /**
     * Receives one file and returns its data without the trailing padding.
     * @throws TransferException on cancel, too many errors or timeouts, or lost block sequence
     */
    public byte[] read() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int expected = 1;
        int errors = 0;
        send(NAK);
        while (true) {
            int c = readByte(BLOCK_TIMEOUT);
            if (c == EOT) {
                send(ACK);
                break;
            } else if (c == CAN) {
                // Two CANs in a row cancel; a single one is taken as line noise.
                if (readByte(CHAR_TIMEOUT) == CAN) {
                    throw new TransferException("Transfer cancelled by sender");
                }
            } else if (c == SOH || c == STX) {
                byte[] block = readBlock(c == SOH ? 128 : 1024);
                if (block != null) {
                    int number = block[0] & 0xFF;
                    if (number == (expected & 0xFF)) {
                        data.write(block, 2, block.length - 2);
                        expected++;
                        errors = 0;
                        send(ACK);
                        continue;
                    } else if (number == ((expected - 1) & 0xFF)) {
                        // The sender missed our ACK and repeated the previous block.
                        send(ACK);
                        continue;
                    } else {
                        cancel();
                        throw new TransferException("Block sequence lost: got " + number
                                + ", expected " + (expected & 0xFF));
                    }
                }
            }
            // Timeout, bad block or unexpected byte: wait for the line to go quiet, then NAK.
            if (++errors >= MAX_ERRORS) {
                cancel();
                throw new TransferException("Too many errors or timeouts");
            }
            purge();
            send(NAK);
        }
        byte[] result = data.toByteArray();
        int length = result.length;
        while (length > 0 && result[length - 1] == SUB) {
            length--;
        }
        byte[] trimmed = new byte[length];
        System.arraycopy(result, 0, trimmed, 0, length);
        return trimmed;
    }

    /**
     * Reads block number, complement, data and checksum after the header byte. Returns block
     * number, complement and data, or null on a timeout, bad complement or bad checksum.
     */
    private byte[] readBlock(int size) throws IOException {
        byte[] block = new byte[size + 2];
        for (int i = 0; i < block.length; i++) {
            int c = readByte(CHAR_TIMEOUT);
            if (c == -1) {
                return null;
            }
            block[i] = (byte) c;
        }
        int sum = readByte(CHAR_TIMEOUT);
        if (sum == -1 || ((block[0] ^ block[1]) & 0xFF) != 0xFF) {
            return null;
        }
        int check = 0;
        for (int i = 2; i < block.length; i++) {
            check += block[i] & 0xFF;
        }
        return (check & 0xFF) == sum ? block : null;
    }

    /**
     * Returns the next byte, or -1 if none came within timeout milliseconds.
     */
    private int readByte(long timeout) throws IOException {
        long deadline = System.currentTimeMillis() + timeout;
        while (true) {
            int c = is.read();
            if (c != -1) {
                return c;
            }
            if (System.currentTimeMillis() >= deadline) {
                return -1;
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("XMODEM transfer interrupted");
            }
        }
    }

    /**
     * Discards input until the line has been quiet for a second.
     */
    private void purge() throws IOException {
        while (readByte(CHAR_TIMEOUT) != -1) {
        }
    }

    private void cancel() throws IOException {
        os.write(new byte[] {CAN, CAN, CAN});
        os.flush();
    }

    private void send(int c) throws IOException {
        os.write(c);
        os.flush();
    }
}
