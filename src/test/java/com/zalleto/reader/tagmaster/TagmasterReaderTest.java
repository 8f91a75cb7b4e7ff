package com.zalleto.reader.tagmaster;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A Tagmaster reader over the network connector against a stand-in for the device, which sends one
 * line per tag as 16 hex digits and a "Session" line when a new session starts.
 */
public class TagmasterReaderTest {

    @Test(timeout = 10000)
    public void readsHexTagsAndSessionsLive() throws Exception {
        try (DeviceStandIn link = new DeviceStandIn((n, in, out) -> {
            out.write("8000CE8000BC614E\r\nnoise\r\nSession 2\r\n8000CE8005397FB1\r\n".getBytes("ASCII"));
            out.flush();
            while (in.read() != -1) {
            }
        })) {
            Reader reader = link.reader("Tagmaster Reader");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("UK000012345678", live.read().getTagReading().getTagID().decimalString());
            assertTrue(live.read().isLot());
            assertEquals("UK000087654321", live.read().getTagReading().getTagID().decimalString());
            live.close();
        }
    }
}
