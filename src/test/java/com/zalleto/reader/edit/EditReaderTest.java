package com.zalleto.reader.edit;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReadingEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class EditReaderTest {

    /**
     * Memory: ENQ asks for the first stored ISO 24631 line, ACK for each next one; a lot dated by
     * the first reading comes first, a line that is no reading is skipped. Live: decimal tag lines.
     */
    @Test(timeout = 10000)
    public void downloadsIso24631LinesAndReadsDecimalTagsLive() throws Exception {
        final String[] memory = {"1 0 00 00 0 826 000012345678 260301093015", "ERROR",
            "1 0 00 00 0 826 000087654321 260301094500"};
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            if (n == 1) {
                for (int i = 0, c; (c = in.read()) == 0x05 || c == 0x06; i++) {
                    if (c == 0x05) {
                        i = 0;
                    }
                    if (i == memory.length) {
                        out.close(); // nothing more stored
                        return;
                    }
                    send(out, "\u0002" + memory[i] + "\r\n");
                }
            } else {
                send(out, "826 000012345678\r\n1 0 00 00 0 826 000087654321\r\n");
            }
        });
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Reader reader = device.reader("Full ISO 24631 Compliant");
            reader.connect();
            ReadingInputStream batch = reader.getBatchInputStream();
            ReadingEvent lot = batch.read();
            assertTrue(lot.isLot());
            ReadingEvent first = batch.read();
            assertEquals("1 0 00 00 0 826 000012345678", tag(first));
            assertEquals("2026-03-01 09:30:15", time.format(first.getTagReading().getDate()));
            ReadingEvent second = batch.read();
            assertEquals("1 0 00 00 0 826 000087654321", tag(second));
            assertEquals("2026-03-01 09:45:00", time.format(second.getTagReading().getDate()));
            try {
                batch.read();
                fail("read past the stored readings");
            } catch (IOException end) {
            }
            batch.close();

            reader = device.reader("Full ISO 24631 Compliant");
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
