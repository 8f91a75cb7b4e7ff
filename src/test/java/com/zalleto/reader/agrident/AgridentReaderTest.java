/*
 * Tests the reader driver against a scripted device that speaks its framed binary protocol. The
 * helpers build device frames with byte stuffing and a CRC-8 trailer, and parse the program's
 * commands back. The scripted device can then answer each command by its command byte and
 * subcommand. One test downloads the stored datasets, clears them, then reconnects for live reads.
 * The other has a bare server answer two commands and reset the connection, which must end a
 * blocking live read with IOException.
 */
package com.zalleto.reader.agrident;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.ReadingEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class AgridentReaderTest {

    /** Reflected CRC-8 (polynomial 0x1D, register starting at 0) over the first length bytes. */
    private static int crc(byte[] bytes, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            int b = bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++, b >>= 1) {
                // 0xB8 is 0x1D with its bits reversed, the form a right-shifting reflected CRC
                // uses; each input bit is XORed into the register's low bit before the shift.
                crc = ((crc ^ b) & 1) != 0 ? (crc >> 1) ^ 0xB8 : crc >> 1;
            }
        }
        return crc;
    }

    private static List<Integer> bytes(int... values) {
        List<Integer> r = new ArrayList<Integer>();
        for (int v : values) {
            r.add(v);
        }
        return r;
    }

    /** A tag's 8 bytes as the reader sends them: the hex string's bytes, last first. */
    private static List<Integer> tagBytes(String hex) {
        List<Integer> r = new ArrayList<Integer>();
        // Takes hex pairs from offset 14 down to 0, so 16 digits become 8 bytes in reverse order;
        // "8000CE8000BC614E" gives 0x4E first and 0x80 last.
        for (int i = 14; i >= 0; i -= 2) {
            r.add(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return r;
    }

    /** A frame from the reader: STX, 0xF0, 0xFF, type, the body with DLE before STX/ETX/DLE, DLE, CRC of all before, ETX. */
    private static byte[] frame(int type, List<Integer> body) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(2);
        f.write(0xF0);
        f.write(0xFF);
        f.write(type);
        for (int b : body) {
            // 2, 3 and 0x10 get a 0x10 prefix so they are not read as frame start, frame end or
            // escape.
            if (b == 2 || b == 3 || b == 0x10) {
                f.write(0x10);
            }
            f.write(b);
        }
        f.write(0x10);
        // The CRC covers every byte written so far: the leading 2, the stuffed body and the
        // closing 0x10, but not the final 3.
        f.write(crc(f.toByteArray(), f.size()));
        f.write(3);
        return f.toByteArray();
    }

    /** A stored dataset: address, tag, then month, day, hour, minute and second packed in 4 bytes, and the year. */
    private static byte[] dataset(int address, String hex, String time) {
        int[] t = new int[6];
        String[] parts = time.split("[- :]");
        for (int i = 0; i < 6; i++) {
            t[i] = Integer.parseInt(parts[i]);
        }
        // Month uses bits 0 to 3, day bits 4 to 8, hour from bit 9, minute from bit 14, and second
        // from bit 21; for example, hour 9 and minute 30 add 9<<9 and 30<<14.
        long packed = t[1] | t[2] << 4 | t[3] << 9 | t[4] << 14 | (long) t[5] << 21;
        // 'X' 5, then the address high byte first, then a zero byte.
        List<Integer> body = bytes('X', 5, address >> 8, address & 0xFF, 0);
        body.addAll(tagBytes(hex));
        // After a zero byte, the packed time goes out high byte first, then the year minus 2000 as
        // one byte.
        body.addAll(bytes(0, (int) (packed >> 24) & 0xFF, (int) (packed >> 16) & 0xFF, (int) (packed >> 8) & 0xFF,
                (int) packed & 0xFF, t[0] - 2000));
        return frame(6, body);
    }

    /** A command from the program, unescaped, without STX and CRC: destination, address, command, [subcommand,] parameters. */
    private static List<Integer> command(InputStream in) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        List<Integer> data = new ArrayList<Integer>();
        int b;
        // Skips bytes up to a frame start; end of stream first returns null, which ends the
        // device's command loop.
        while ((b = in.read()) != 2) {
            if (b == -1) {
                return null;
            }
        }
        raw.write(b);
        boolean esc = false;
        while ((b = in.read()) != -1 && (esc || b != 3)) {
            raw.write(b);
            // A 0x10 sets the escape flag: it is kept in raw for the CRC but left out of data, and
            // the next byte is taken as data even if it is 3.
            esc = !esc && b == 0x10;
            if (!esc) {
                data.add(b);
            }
        }
        byte[] r = raw.toByteArray();
        // The last raw byte is the CRC, checked against all bytes before it, STX included; a bad
        // CRC or a frame cut off by end of stream throws.
        if (b == -1 || crc(r, r.length - 1) != (r[r.length - 1] & 0xFF)) {
            throw new IOException("CRC");
        }
        // The last data byte is the CRC, so dropping it leaves destination, address, command and
        // parameters.
        return data.subList(0, data.size() - 1);
    }

    /**
     * Memory: 'X' 7 counts the datasets, 'X' 4 sends a range of them after its reply, an all-zero
     * tag separates lots, 'X' 6 clears them. Live: '#' frames carry the tag, a frame with a wrong
     * CRC is dropped, and reading goes on after a quiet spell longer than the monitor's 5 s timeout.
     */
    @Test(timeout = 20000)
    public void downloadsDatasetsClearsThemAndReadsLive() throws Exception {
        final List<String[]> memory = new ArrayList<String[]>(Arrays.asList(
                new String[]{"8000CE8000BC614E", "2026-03-01 09:30:15"},
                new String[]{"0000000000000000", "2026-03-01 09:31:00"},
                new String[]{"8000CE8005397FB1", "2026-03-01 10:00:00"},
                new String[]{"8000CE8000001003", "2026-03-01 10:05:30"}));
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            for (List<Integer> c; (c = command(in)) != null; ) {
                // Index 2 is the command byte, after the destination and address.
                int cmd = c.get(2);
                if (cmd != 'X') {
                    // Each command other than 'X' is acknowledged with a type 6 frame echoing the
                    // command byte.
                    out.write(frame(6, bytes(cmd)));
                    // On the second connection only, '(' also starts live output: a '#' frame with
                    // a damaged CRC, a good one, then another good one after 5.5 s.
                    if (cmd == '(' && n == 2) {
                        List<Integer> id = bytes(0);
                        id.addAll(tagBytes("8000CE8000BC614E"));
                        byte[] bad = frame('#', id);
                        // Flips bits in the CRC, the byte before the final 3, so this frame must
                        // be dropped.
                        bad[bad.length - 2] ^= 0x55;
                        out.write(bad);
                        id = bytes(0);
                        id.addAll(tagBytes("8000CE8000001003"));
                        out.write(frame('#', id));
                        // 5.5 s of silence outlasts the 5 s monitor timeout, so the frame after it
                        // shows that reading resumes.
                        Thread.sleep(5500);
                        id = bytes(0);
                        id.addAll(tagBytes("8000CE8005397FB1"));
                        out.write(frame('#', id));
                    }
                } else if (c.get(3) == 7) {
                    // Count reply: 'X' 7, then the number of datasets as two bytes, high byte
                    // first.
                    out.write(frame(6, bytes('X', 7, 0, memory.size())));
                } else if (c.get(3) == 4) {
                    // Range request: parameters at indexes 4 to 5 and 6 to 7 are the first and
                    // last addresses, counted from 1. The reply frame goes first, then one dataset
                    // frame per address.
                    out.write(frame(6, bytes('X', 0x10)));
                    for (int a = c.get(4) << 8 | c.get(5); a <= (c.get(6) << 8 | c.get(7)); a++) {
                        out.write(dataset(a, memory.get(a - 1)[0], memory.get(a - 1)[1]));
                    }
                } else if (c.get(3) == 6) {
                    memory.clear();
                    out.write(frame(6, bytes('X', 6)));
                }
            }
        });
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Reader reader = device.reader("Agrident AWR 100 (Serial)");
            reader.connect();
            ReadingInputStream batch = reader.getBatchInputStream();
            // The four stored entries read back as a lot marker, the first tag, another lot marker
            // for the all-zero entry, then the last two tags.
            assertTrue(batch.read().isLot());
            ReadingEvent e = batch.read();
            assertEquals("1 0 00 00 0 826 000012345678", tag(e));
            assertEquals("2026-03-01 09:30:15", time.format(e.getTagReading().getDate()));
            assertTrue(batch.read().isLot());
            assertEquals("1 0 00 00 0 826 000087654321", tag(batch.read()));
            e = batch.read();
            assertEquals("1 0 00 00 0 826 000000004099", tag(e));
            assertEquals("2026-03-01 10:05:30", time.format(e.getTagReading().getDate()));
            assertTrue(batch.eof());
            // Clearing sends 'X' 6, which empties the stored list, so a new batch stream is at eof
            // at once.
            reader.clearTagStore();
            assertTrue(reader.getBatchInputStream().eof());
            batch.close();

            // A second reader opens connection 2, the only one that sends live frames.
            reader = device.reader("Agrident AWR 100 (Serial)");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            // The damaged frame is skipped, so the first live tag comes from the next frame; the
            // second arrives only after the 5.5 s pause.
            assertEquals("1 0 00 00 0 826 000000004099", tag(live.read()));
            assertEquals("1 0 00 00 0 826 000087654321", tag(live.read()));
            live.close();
        } finally {
            device.close();
        }
    }

    @Test(timeout = 20000)
    public void aLiveReadEndsWhenTheLinkIsReset() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = server.accept()) {
                // Acknowledges the first two commands by echoing each command byte, then waits 500
                // ms before the reset.
                for (int i = 0; i < 2; i++) {
                    s.getOutputStream().write(frame(6, bytes(command(s.getInputStream()).get(2))));
                }
                Thread.sleep(500);
                s.setSoLinger(true, 0); // closing resets the link
            } catch (Exception ex) {
            }
        }).start();
        Reader reader = ReaderLocator.getFactory("Agrident AWR 100 (Serial)")
                .createReader(DeviceStandIn.network("Agrident AWR 100 (Serial)", server.getLocalPort()));
        try {
            reader.connect();
            // Any return from read reaches fail; only an IOException from the reset passes.
            reader.getDribbleInputStream().read();
            fail("read a tag");
        } catch (IOException expected) {
        } finally {
            server.close();
        }
    }
}
