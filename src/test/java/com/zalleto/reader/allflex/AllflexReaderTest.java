/*
 * Exercises the Allflex stick over two connections to a DeviceStandIn that answers single-letter
 * commands. The first connection downloads the stored lines as lots and tags, clears them and
 * finds a fresh batch empty. The second connection reads live tags sent 5.5 s apart. The memory
 * list is shared between commands, so C empties what later l and G report.
 */
package com.zalleto.reader.allflex;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.readLine;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class AllflexReaderTest {

    /**
     * The stick echoes each command. B832528 opens the session, l counts the stored lines, G sends
     * them (sixteen zeros start a lot), C clears them. Live: one hex tag a line, read on after a
     * quiet spell longer than the handshake's 5 s timeout.
     */
    @Test(timeout = 15000)
    public void downloadsClearsAndReadsLiveAfterAPause() throws Exception {
        final List<String> memory = new ArrayList<String>(Arrays.asList(
                "8000CE8000BC614E", "0000000000000000", "8000CE8005397FB1"));
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            // Commands are single characters, and only B is followed by a line holding its code.
            for (int c; (c = in.read()) != -1; ) {
                if (c == 'B') {
                    String code = readLine(in);
                    send(out, "B" + code + "\r\n*B-" + code + "\r\n");
                    // On the live connection the second tag follows 5.5 s of silence. That is past
                    // the 5 s handshake timeout, so the reader must keep reading after it.
                    if (n == 2) {
                        send(out, "8000CE8000BC614E\r\n");
                        Thread.sleep(5500);
                        send(out, "8000CE8005397FB1\r\n");
                    }
                } else if (c == 'l') {
                    send(out, "l\r\n*L-" + memory.size() + "\r\n");
                } else if (c == 'G') {
                    send(out, "G\r\n");
                    // The all-zero line in memory starts the second lot. The expected events also
                    // show a lot before the first tag.
                    for (String line : memory) {
                        send(out, line + "\r\n");
                    }
                } else if (c == 'C') {
                    memory.clear();
                    send(out, "C\r\n");
                }
            }
        });
        try {
            Reader reader = device.reader("Allflex stick (serial)");
            reader.connect();
            ReadingInputStream batch = reader.getBatchInputStream();
            assertTrue(batch.read().isLot());
            assertEquals("1 0 00 00 0 826 000012345678", tag(batch.read()));
            assertTrue(batch.read().isLot());
            assertEquals("1 0 00 00 0 826 000087654321", tag(batch.read()));
            // Two lots and two tags use up all three stored lines.
            assertTrue(batch.eof());
            reader.clearTagStore();
            // After C, l reports zero lines, so a fresh batch stream is at its end at once.
            assertTrue(reader.getBatchInputStream().eof());
            batch.close();

            reader = device.reader("Allflex stick (serial)");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("1 0 00 00 0 826 000012345678", tag(live.read()));
            assertEquals("1 0 00 00 0 826 000087654321", tag(live.read()));
            live.close();
        } finally {
            device.close();
        }
    }
}
