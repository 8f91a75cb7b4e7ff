/*
 * Tests the Gallagher panel reader against a scripted device: on the first connection the handler
 * answers framed binary commands that download the stored sessions, and on the second connection
 * it also sends text lines for the live stream. The packet and command helpers build and parse the
 * panel's frames, which use DLE escaping and a negated byte-sum checksum. The sessions map is
 * state shared between the handler and the test: each 0x24 reply shrinks it, so the test can check
 * that every downloaded session was deleted. A second test checks the reader's own buildPacket and
 * Packet checksum handling against worked bytes.
 */
package com.zalleto.reader.gallagher;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class GallagherReaderTest {

    /** A packet from the panel: STX, data and the negated byte sum, DLE before STX/ETX/DLE, ETX. */
    private static byte[] packet(List<Integer> data) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(2);
        int sum = 0;
        for (int b : data) {
            sum += b;
        }
        List<Integer> all = new ArrayList<Integer>(data);
        // Appending the checksum makes each packet's bytes sum to 0 mod 256. For example, data
        // 0x20, 0x00 sums to 0x20, so the checksum is 0xE0.
        all.add(-sum & 0xFF);
        for (int b : all) {
            // Only data and checksum bytes are escaped, and the framing STX and ETX stay bare, so
            // a 0x03 in the data never ends the packet early.
            if (b == 2 || b == 3 || b == 0x10) {
                p.write(0x10);
            }
            p.write(b);
        }
        p.write(3);
        return p.toByteArray();
    }

    /** A packet from the reader, unescaped, without STX/ETX; fails if its checksum is wrong. */
    private static List<Integer> command(InputStream in) throws IOException {
        List<Integer> data = new ArrayList<Integer>();
        int b;
        // Bytes before STX are dropped. End of stream, here or inside a packet, returns null, and
        // that ends the handler's command loop.
        while ((b = in.read()) != 2) {
            if (b == -1) {
                return null;
            }
        }
        int sum = 0;
        while ((b = in.read()) != 3) {
            // A DLE makes the next byte literal, so an escaped 0x03 is kept as data and only a
            // bare 0x03 ends the loop.
            if (b == 0x10) {
                b = in.read();
            }
            if (b == -1) {
                return null;
            }
            data.add(b);
            sum += b;
        }
        // The sum includes the trailing checksum, so a good packet sums to 0 mod 256. After the
        // check the checksum is removed, which leaves the command byte and its arguments.
        if ((sum & 0xFF) != 0) {
            throw new IOException("checksum");
        }
        data.remove(data.size() - 1);
        return data;
    }

    private static List<Integer> bytes(int... values) {
        List<Integer> r = new ArrayList<Integer>();
        for (int v : values) {
            r.add(v);
        }
        return r;
    }

    /**
     * Memory: the panel's sessions (0x20 session data, 0x22 the tag at an index, 0x24 deletes the
     * downloaded session) become one lot each. Live: one hex tag a line, "Session" starts a lot.
     */
    @Test(timeout = 10000)
    public void downloadsSessionsAndReadsLive() throws Exception {
        final LinkedHashMap<Integer, List<String>> sessions = new LinkedHashMap<Integer, List<String>>();
        sessions.put(501, Arrays.asList("8000CE8000BC614E", "8000CE8000001003"));
        sessions.put(502, Arrays.asList("8000CE8005397FB1"));
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            // n is the connection number. The second connection, used for the live stream, first
            // gets text lines and then still answers commands.
            if (n == 2) {
                send(out, "8000CE8000BC614E\r\nSession 2\r\n8000CE8005397FB1\r\n");
            }
            for (List<Integer> c; (c = command(in)) != null; ) {
                // Each reply starts with the command byte, and every command gets a reply,
                // including one the handler does not know.
                List<Integer> reply = bytes(c.get(0));
                if (c.get(0) == 0x20) {
                    int id = sessions.isEmpty() ? 0 : sessions.keySet().iterator().next();
                    int tags = sessions.isEmpty() ? 0 : sessions.get(id).size();
                    // Session 501 with two tags gives a count of 2, id bytes 0x01 0xF5 and a tag
                    // count of 2. With no sessions left, the count, id and tag count are all 0.
                    reply.addAll(bytes(0, 0, 0, sessions.size(), 0, 0, id >> 8, id & 0xFF, 0, tags));
                } else if (c.get(0) == 0x22) {
                    reply.addAll(c.subList(1, 3));
                    // The two argument bytes are a big-endian tag index into the first session.
                    // They are echoed back, followed by the tag's 16 hex digits as 8 bytes.
                    String hex = sessions.values().iterator().next().get(c.get(1) << 8 | c.get(2));
                    for (int i = 0; i < 16; i += 2) {
                        reply.add(Integer.parseInt(hex.substring(i, i + 2), 16));
                    }
                } else if (c.get(0) == 0x24) {
                    // The delete always removes the first session, so the next 0x20 reports the
                    // one after it.
                    sessions.remove(sessions.keySet().iterator().next());
                }
                out.write(packet(reply));
            }
        });
        try {
            Reader reader = device.reader("Gallagher Panel Reader");
            reader.connect();
            ReadingInputStream batch = reader.getBatchInputStream();
            assertFalse(batch.eof());
            assertEquals("Panel 501", batch.read().getLot().getLotNumber());
            assertEquals("1 0 00 00 0 826 000012345678", tag(batch.read()));
            // The hex tag ends in 1003, which is 4099.
            assertEquals("1 0 00 00 0 826 000000004099", tag(batch.read()));
            assertFalse(batch.eof());
            assertEquals("Panel 502", batch.read().getLot().getLotNumber());
            assertEquals("1 0 00 00 0 826 000087654321", tag(batch.read()));
            assertTrue(batch.eof());
            // The empty map shows that the reader sent 0x24 after downloading each session.
            assertTrue(sessions.isEmpty());
            batch.close();

            reader = device.reader("Gallagher Panel Reader");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("1 0 00 00 0 826 000012345678", tag(live.read()));
            assertTrue(live.read().isLot());
            assertEquals("1 0 00 00 0 826 000087654321", tag(live.read()));
            live.close();
        } finally {
            device.close();
        }
    }

    /** Packets carry the negated byte sum, escaped when it is a control code; a reply whose sum is wrong is refused. */
    @Test
    public void packetsCarryTheNegatedByteSumAndRefuseAWrongOne() throws Exception {
        GallagherBatchInputStream s = new GallagherBatchInputStream(null);
        // The sum is 0x20 + 0x00 = 0x20, which gives checksum 0xE0, and no byte needs escaping.
        assertArrayEquals(new byte[]{2, 0x20, 0, (byte) 0xE0, 3}, s.buildPacket((byte) 0x20, null, new byte[]{0}));
        // The sum is 0x22 + 0x10 + 0x03 = 0x35, which gives checksum 0xCB. The data bytes 0x10 and
        // 0x03 each get a DLE before them.
        assertArrayEquals(new byte[]{2, 0x22, 0x10, 0x10, 0x10, 0x03, (byte) 0xCB, 3},
                s.buildPacket((byte) 0x22, null, new byte[]{0x10, 0x03}));
        // The sum is 0x26 + 0xD8 = 0xFE, which gives checksum 0x02, and that checksum is itself
        // escaped as 0x10 0x02.
        assertArrayEquals(new byte[]{2, 0x26, (byte) 0xD8, 0x10, 0x02, 3}, s.buildPacket((byte) 0x26, null, new byte[]{(byte) 0xD8}));
        // 0x24 + 0xDC = 0x100 sums to 0 mod 256, so it is accepted. With 0xDD the sum leaves 1,
        // and PacketChecksumError is thrown.
        s.new Packet(new int[]{0x24, 0xDC, -1, -1});
        try {
            s.new Packet(new int[]{0x24, 0xDD, -1, -1});
            fail("wrong checksum accepted");
        } catch (GallagherBatchInputStream.PacketChecksumError expected) {
        }
    }
}
