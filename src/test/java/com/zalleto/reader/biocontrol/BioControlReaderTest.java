/*
 * Feeds a BioControl reader three stored lines and an EOF marker. It checks that they come out as
 * two lots, each followed by its tags, with the holding taken from the line.
 */
package com.zalleto.reader.biocontrol;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import java.io.IOException;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class BioControlReaderTest {

    /** Memory: "holding;lot;tag;time" lines up to "EOF"; each new lot number gives a lot with its holding first. */
    @Test(timeout = 10000)
    public void downloadsStoredLinesIntoLots() throws Exception {
        // The lines are sent whatever the reader sends. The holding uses backslashes, and the tags
        // come in short and full forms, both expected back in the full form.
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> send(out,
                "12\\345\\6789;7;826 000012345678;2026-03-01 09:30:15\r\n"
                + "12\\345\\6789;7;1 0 00 00 0 826 000087654321;2026-03-01 09:31:00\r\n"
                + "12\\345\\6789;8;826 000000004099;2026-03-01 10:00:00\r\nEOF\r\n"));
        try {
            Reader reader = device.reader("BioControl");
            reader.connect();
            ReadingInputStream batch = reader.getBatchInputStream();
            Lot lot = batch.read().getLot();
            assertEquals("7", lot.getLotNumber());
            // The backslashes in the holding come back as slashes.
            assertEquals("12/345/6789", lot.getReadLocation().getCPH());
            assertEquals("1 0 00 00 0 826 000012345678", tag(batch.read()));
            assertEquals("1 0 00 00 0 826 000087654321", tag(batch.read()));
            // Lot number 8 differs from 7, so a new lot event comes before its tag.
            assertEquals("8", batch.read().getLot().getLotNumber());
            assertEquals("1 0 00 00 0 826 000000004099", tag(batch.read()));
            // After EOF, a further read throws IOException.
            try {
                batch.read();
                fail("read past EOF");
            } catch (IOException end) {
            }
            batch.close();
        } finally {
            device.close();
        }
    }
}
