package com.zalleto.reader.trutest;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReadingEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A Tru-Test XRS over the network connector against its stand-in: the stored records download as
 * one lot dated by the first record, the batch ends at eof, Clear Stored Data empties the device,
 * and a tag scanned live is read.
 */
public class TruTestReaderTest {

    @Test(timeout = 15000)
    public void downloadsAndClearsStoredRecordsAndReadsLive() throws Exception {
        TruTestDevice device = new TruTestDevice();
        device.records.add("8000CE8000BC614E,2026/11/30,09:15:00");
        device.records.add("8000CE8005397FB1,2026/11/30,09:16:30");
        try (DeviceStandIn link = new DeviceStandIn(device)) {
            Reader reader = link.reader("com.zalleto.reader.trutest.TruTestReaderFactory");
            reader.connect();

            ReadingInputStream batch = reader.getBatchInputStream();
            List<ReadingEvent> events = new ArrayList<ReadingEvent>();
            while (!batch.eof()) {
                events.add(batch.read());
            }
            assertEquals(3, events.size());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            assertEquals("2026-11-30 00:00:00", format.format(events.get(0).getLot().getDate()));
            TagReading second = events.get(2).getTagReading();
            assertEquals("UK000087654321", second.getTagID().decimalString());
            assertEquals("2026-11-30 09:16:30", format.format(second.getDate()));

            reader.clearTagStore();
            assertTrue(device.records.isEmpty());

            device.send("8000CE8000A98AC7");
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("UK000011111111", live.read().getTagReading().getTagID().decimalString());
            live.close();
        }
    }
}
