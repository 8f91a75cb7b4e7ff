// Stand-in for an MTI RU-824 reader on USB HID (a device; none is attached here), for tests only:
// hidapi's HIDDevice with its I/O answered in Java. It checks each 16-byte command packet
// ("CITM", data, inverted CRC-16 low byte first), answers the commands that expect a reply and,
// for an inventory or a write, queues the report packets the reader then reads.
package com.zalleto.reader.mti;

import com.codeminders.hidapi.HIDDevice;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

class MtiStandIn extends HIDDevice {

    /** Hex EPCs (24 digits) of the tags in the field. */
    final List<String> field = new CopyOnWriteArrayList<String>();
    private final BlockingQueue<int[]> toHost = new LinkedBlockingQueue<int[]>();
    private final int[] writeBuffer = new int[256];
    private boolean continuous = true;

    MtiStandIn() {
        super(0);
    }

    /** CRC-16 with polynomial 0x1021 and start value 0xFFFF, most significant bit first. */
    static int crc(byte[] b, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    @Override
    public int write(byte[] b) throws IOException {
        int sent = ~crc(b, 14) & 0xFFFF;
        if (b.length != 16 || !new String(b, 0, 4, "ASCII").equals("CITM") || (b[4] & 0xFF) != 0xFF
                || (b[14] & 0xFF) != (sent & 0xFF) || (b[15] & 0xFF) != sent >> 8) {
            throw new IOException("bad command packet");
        }
        int command = b[5];
        if (command == 0x40) {
            report(0, 0);
            for (String epc : field) {
                int[] info = new int[16];
                info[0] = 0x30;
                for (int i = 0; i < 12; i++) {
                    info[2 + i] = Integer.parseInt(epc.substring(i * 2, i * 2 + 2), 16);
                }
                toHost.add(frame(5, 0, new int[] {0x40, 0x50, 0, 0, 0x3A, 0x02, 0, 0}, info));
            }
            if (!continuous) {
                report(1, 0);
            }
            return 16;
        } else if (command == 0x50) {
            report(1, 0);
            return 16;
        }
        if (command == 0x02) {
            continuous = b[6] == 0;
        } else if (command == 0x38) {
            writeBuffer[b[6] & 0xFF] = (b[7] & 0xFF) | (b[8] & 0xFF) << 8;
        }
        toHost.add(new int[] {'R', 'I', 'T', 'M', 0xFF, command, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        if (command == 0x45) {
            int offset = (b[7] & 0xFF) | (b[8] & 0xFF) << 8;
            int words = b[9] & 0xFF;
            int tagError = field.size() == 1 && b[6] == 1 && offset == 2 && words == 6 ? 0 : 1;
            if (tagError == 0) {
                StringBuilder epc = new StringBuilder();
                for (int i = 0; i < words; i++) {
                    epc.append(String.format("%04X", writeBuffer[i]));
                }
                field.set(0, epc.toString());
            }
            report(0, 0);
            toHost.add(frame(6, 0, new int[] {0x45, tagError, 0, 0, tagError == 0 ? words : 0, 0}, new int[0]));
            report(1, 0);
        }
        return 16;
    }

    private void report(int type, int flags) {
        toHost.add(frame(type, flags, new int[4], new int[0]));
    }

    /** Header (version, flags, type, length in 32-bit words from byte 14 on), fields from byte 18, then tag data. */
    private static int[] frame(int type, int flags, int[] fields, int[] info) {
        int[] f = new int[18 + fields.length + info.length];
        f[0] = 'R';
        f[1] = 'P';
        f[2] = 'T';
        f[3] = 'M';
        f[6] = 1;
        f[7] = flags;
        f[8] = type;
        int words = (f.length - 14 + 3) / 4;
        f[10] = words;
        System.arraycopy(fields, 0, f, 18, fields.length);
        System.arraycopy(info, 0, f, 18 + fields.length, info.length);
        return f;
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            int[] next = toHost.take();
            for (int i = 0; i < next.length; i++) {
                b[i] = (byte) next[i];
            }
            return next.length;
        } catch (InterruptedException ex) {
            throw new IOException("interrupted");
        }
    }

    @Override
    public void close() {
    }
}
