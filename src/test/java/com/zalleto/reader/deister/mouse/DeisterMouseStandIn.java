// Stand-in for a Deister Mouse reader on USB HID (a device; none is attached here), for tests
// only: hidapi's HIDDevice with its I/O answered in Java. Reports in both directions are 0x01, the
// frame length, then a DBUS frame; it answers the version request and, for a block read, gives
// the first tag in its field or "no transponder".
package com.zalleto.reader.deister.mouse;

import com.codeminders.hidapi.HIDDevice;
import com.zalleto.reader.deister.DeisterMessage;
import com.zalleto.reader.deister.DeisterStandIn;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

class DeisterMouseStandIn extends HIDDevice {

    /** 12-byte EPCs of the tags in the field. */
    final List<byte[]> field = new CopyOnWriteArrayList<byte[]>();
    private final BlockingQueue<byte[]> toHost = new LinkedBlockingQueue<byte[]>();

    DeisterMouseStandIn() {
        super(0);
    }

    @Override
    public int write(byte[] b) throws IOException {
        if (b[0] != 0x01 || (b[1] & 0xFF) != b.length - 2) {
            throw new IOException("bad report");
        }
        int[] f = DeisterStandIn.readCommand(new ByteArrayInputStream(b, 2, b.length - 2));
        if (f == null || f[0] != 0x3F || f[1] != 0x11) {
            throw new IOException("bad frame");
        }
        if (f[2] == 0x02) {
            send(DeisterStandIn.message(0x02, 0, 0, 0, 0x30, 0x39, 0, 0x21, 3, 1, 0, 1));
        } else if (f[2] == 0x83) {
            send(field.isEmpty() ? DeisterStandIn.message(0x83, DeisterMessage.ERR_NO_CARD) : DeisterStandIn.snr(field.get(0)));
        } else {
            send(DeisterStandIn.message(f[2], DeisterMessage.ERR_BAD_CMD));
        }
        return b.length;
    }

    private void send(byte[] frame) {
        byte[] report = new byte[frame.length + 2];
        report[0] = 0x01;
        report[1] = (byte) frame.length;
        System.arraycopy(frame, 0, report, 2, frame.length);
        toHost.add(report);
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            byte[] next = toHost.take();
            System.arraycopy(next, 0, b, 0, next.length);
            return next.length;
        } catch (InterruptedException ex) {
            throw new IOException("interrupted");
        }
    }

    @Override
    public void close() {
    }
}
