package com.zalleto.reader.generic;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReadingEvent;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class Generic16HexReaderTest {

    /**
     * Live: one hex tag a line, a "Session" line starts a lot, a line that is no tag is skipped,
     * even one longer than the reader's line buffer.
     */
    @Test(timeout = 10000)
    public void readsHexTagsAndSessionLinesLive() throws Exception {
        final String noise = new String(new char[300]).replace('\0', 'x');
        DeviceStandIn device = new DeviceStandIn((n, in, out) ->
                send(out, "8000CE8000BC614E\r\n" + noise + "\r\nSession 2\r\n8000CE8005397FB1\r\n"));
        try {
            Reader reader = device.reader("Generic 16 Hex Reader");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("1 0 00 00 0 826 000012345678", tag(live.read()));
            ReadingEvent lot = live.read();
            assertTrue(lot.isLot());
            assertEquals("1 0 00 00 0 826 000087654321", tag(live.read()));
            live.close();
        } finally {
            device.close();
        }
    }
}
