/*
 * Drives an Aleis reader against a DeviceStandIn over two connections. The first connection
 * downloads the stored sessions as a batch, where each session becomes a lot followed by its tag
 * readings, then clears the store and checks that nothing is left. The second connection reads a
 * tag that the device pushes live. The header list is shared by both connections, so the CA seen
 * on the first one changes what later read_headers calls return.
 */
package com.zalleto.reader.aleis;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReadingEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.readLine;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class AleisReaderTest {

    /**
     * A stored record: length, then fields the reader skips (type 1, an article code and a text),
     * the tag (type 2) and the Unix time (type 3).
     */
    private static byte[] record(String hex, long time) {
        // The array is 30 bytes, and the leading 29 counts the bytes after it. Byte 16 is the tag
        // field type 2, bytes 17 to 24 take the tag, and byte 25 is the time field type 3,
        // followed by four time bytes.
        byte[] r = {29, 1, 0, 0, 4, 0x40, 0x12, 0x34, 0x56, 0x78, (byte) 0x90, 5, 'E', 'w', 'e', 0, 2,
            0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0};
        for (int i = 0; i < 8; i++) {
            // hex must hold exactly 16 digits. Each pair of digits becomes one tag byte, so
            // "8000CE..." puts 0x80 in byte 17.
            r[17 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        for (int i = 0; i < 4; i++) {
            // The time is stored big-endian: shifts of 24, 16, 8 and 0 put the most significant
            // byte at index 26.
            r[26 + i] = (byte) (time >> (24 - 8 * i));
        }
        return r;
    }

    /**
     * Memory: read_headers lists the sessions, read_session sends one as binary records ended by a
     * zero length; each session is a lot; CA clears them. Live: one hex tag a line.
     */
    @Test(timeout = 10000)
    public void downloadsSessionsClearsThemAndReadsLive() throws Exception {
        final List<String> headers = new ArrayList<String>(Arrays.asList("1001,1,2,\"Pen A\"", "1002,2,1,\"Pen B\""));
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            // Only connection 2, the live reader, gets a tag line straight away, before it sends
            // any command.
            if (n == 2) {
                send(out, "8000CE8000BC614E\r\n");
            }
            for (String command; (command = readLine(in)) != null; ) {
                if (command.equals("read_headers")) {
                    for (String h : headers) {
                        send(out, h + "\r\n");
                    }
                    send(out, "OK\r\n");
                } else if (command.startsWith("read_session ")) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    b.write("START BINARY\r\n".getBytes("ASCII"));
                    if (command.endsWith("1001")) {
                        b.write(record("8000CE8000BC614E", 1772357415L));
                        b.write(record("8000CE8000001003", 1772357460L));
                    } else {
                        b.write(record("8000CE8005397FB1", 1772359200L));
                    }
                    // A zero length byte ends the session's records.
                    b.write(0);
                    out.write(b.toByteArray());
                } else if (command.equals("CA")) {
                    // Emptying the headers makes every later read_headers answer with just OK.
                    headers.clear();
                }
            }
        });
        try {
            Reader reader = device.reader("Aleis Reader");
            reader.connect();
            ReadingInputStream batch = reader.getBatchInputStream();
            assertEquals("1", batch.read().getLot().getLotNumber());
            ReadingEvent e = batch.read();
            assertEquals("1 0 00 00 0 826 000012345678", tag(e));
            // The record's Unix seconds come back as milliseconds: 1772357415 times 1000.
            assertEquals(1772357415000L, e.getTagReading().getDate().getTime());
            assertEquals("1 0 00 00 0 826 000000004099", tag(batch.read()));
            assertEquals("2", batch.read().getLot().getLotNumber());
            assertEquals("1 0 00 00 0 826 000087654321", tag(batch.read()));
            // Both sessions have been read, so one more read throws IOException instead of
            // returning an event.
            try {
                batch.read();
                fail("read past the stored sessions");
            } catch (IOException end) {
            }
            reader.clearTagStore();
            try {
                reader.getBatchInputStream().read();
                fail("sessions left after clearing");
            } catch (IOException end) {
            }
            batch.close();

            // A new reader opens connection 2, which makes the device push the live tag line.
            reader = device.reader("Aleis Reader");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("1 0 00 00 0 826 000012345678", tag(live.read()));
            live.close();
        } finally {
            device.close();
        }
    }
}
