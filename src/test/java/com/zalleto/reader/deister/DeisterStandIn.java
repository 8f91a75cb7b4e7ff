// Stand-in for a Deister UDL500 reader (a device), for tests only: socat joins two ptys, the
// reader's serial connector opens one and this stand-in the other. It answers DBUS command frames
// (version request, block write) and, once spoken to, reports the tags in its field every 100 ms.
package com.zalleto.reader.deister;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeisterStandIn implements Runnable {

    /** 12-byte EPCs of the tags in the field. */
    final List<byte[]> field = new CopyOnWriteArrayList<byte[]>();
    /** The pty the reader opens. */
    final String readerPort;
    private final Process socat;
    private final InputStream in;
    private final OutputStream out;
    private volatile boolean reporting;

    DeisterStandIn(File dir) throws Exception {
        File reader = new File(dir, "reader");
        File device = new File(dir, "device");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + reader, "pty,raw,echo=0,link=" + device).start();
        long end = System.currentTimeMillis() + 5000;
        while (!reader.exists() || !device.exists()) {
            if (System.currentTimeMillis() > end) {
                throw new IOException("socat made no ptys");
            }
            Thread.sleep(20);
        }
        readerPort = reader.toPath().toRealPath().toString();
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    void close() {
        reporting = false;
        socat.destroy();
    }

    /** CRC-16/KERMIT (reflected 0x1021, initial 0), sent low byte first. */
    public static int crc(int crc, int b) {
        crc ^= b & 0xFF;
        for (int k = 0; k < 8; k++) {
            crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
        }
        return crc;
    }

    /** FF FF, start byte, the escaped payload and CRC (seeded with the start byte), FE. */
    public static byte[] frame(int start, int... payload) {
        int c = crc(0, start);
        int[] body = Arrays.copyOf(payload, payload.length + 2);
        for (int b : payload) {
            c = crc(c, b);
        }
        body[payload.length] = c & 0xFF;
        body[payload.length + 1] = c >> 8;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0xFF);
        f.write(0xFF);
        f.write(start);
        for (int b : body) {
            int escape = "\u00F8\u00FB\u00FD\u00FE".indexOf((char) (b & 0xFF));
            if (escape >= 0) {
                f.write(0xF8);
                f.write(escape);
            } else {
                f.write(b);
            }
        }
        f.write(0xFE);
        return f.toByteArray();
    }

    /** A reply frame from the reader (0x3F) to the host (0x11). */
    public static byte[] message(int type, int status, int... data) {
        int[] payload = new int[4 + data.length];
        payload[0] = 0x11;
        payload[1] = 0x3F;
        payload[2] = type;
        payload[3] = status;
        System.arraycopy(data, 0, payload, 4, data.length);
        return frame(0xFB, payload);
    }

    /** The reply to a tag's serial number request: block of 12 bytes. */
    public static byte[] snr(byte[] tag) {
        int[] data = new int[19];
        data[0] = 0x10;
        data[6] = 12;
        for (int i = 0; i < 12; i++) {
            data[7 + i] = tag[i] & 0xFF;
        }
        return message(0x41, 0, data);
    }

    private synchronized void reply(byte[] message) throws IOException {
        out.write(message);
        out.flush();
    }

    private void reply(int type, int status, int... data) throws IOException {
        reply(message(type, status, data));
    }

    /** One command frame, unescaped, from after the start byte to before the CRC, or null on a bad CRC. */
    public static int[] readCommand(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) != 0xFD) {
            if (b < 0) {
                throw new IOException("closed");
            }
        }
        int[] f = new int[256];
        int n = 0;
        int c = crc(0, 0xFD);
        while ((b = in.read()) != 0xFE) {
            if (b < 0) {
                throw new IOException("closed");
            }
            f[n] = b == 0xF8 ? new int[] {0xF8, 0xFB, 0xFD, 0xFE}[in.read()] : b;
            c = crc(c, f[n++]);
        }
        return c == 0 ? Arrays.copyOf(f, n - 2) : null;
    }

    @Override
    public void run() {
        Thread reporter = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(100);
                        for (byte[] tag : reporting ? field : Arrays.<byte[]>asList()) {
                            reply(snr(tag));
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        reporter.setDaemon(true);
        reporter.start();
        try {
            while (true) {
                int[] f = readCommand(in);
                if (f == null || f[0] != 0x3F || f[1] != 0x11) {
                    continue;
                }
                reporting = true;
                if (f[2] == 0x02) {
                    reply(0x02, 0, 0, 1, 0x86, 0xA0, 0, 0x20, 5, 1, 2, 1);
                } else if (f[2] == 0x84 && f.length == 2 + 5 + 24 && f[4] == 0x10 && f[5] == 0x42) {
                    byte[] old = new byte[12];
                    byte[] now = new byte[12];
                    for (int i = 0; i < 12; i++) {
                        old[i] = (byte) f[7 + i];
                        now[i] = (byte) f[19 + i];
                    }
                    byte[] found = null;
                    for (byte[] tag : field) {
                        found = Arrays.equals(tag, old) ? tag : found;
                    }
                    if (found == null) {
                        reply(0x84, DeisterMessage.ERR_NO_CARD);
                    } else {
                        field.remove(found);
                        field.add(now);
                        reply(0x84, 0);
                    }
                } else {
                    reply(f[2], DeisterMessage.ERR_BAD_CMD);
                }
            }
        } catch (IOException ex) {
        }
    }
}
