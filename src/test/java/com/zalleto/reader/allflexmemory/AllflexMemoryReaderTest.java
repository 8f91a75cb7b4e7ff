/*
 * Loads four timestamped records into a MemoryModuleStandIn and reads them through a serial
 * configuration as one lot plus four tag readings. It then clears the module and waits for its
 * records to empty.
 */
package com.zalleto.reader.allflexmemory;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.ReaderConfiguration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The Tagmaster Memory Module over the serial connector, on a pty that socat joins to its
 * stand-in: the memory downloads over XMODEM as one lot of readings, and Clear Stored Data erases
 * it.
 */
public class AllflexMemoryReaderTest {

    @Test(timeout = 20000)
    public void downloadsMemoryOverXmodemAndClearsIt() throws Exception {
        MemoryModuleStandIn device = new MemoryModuleStandIn();
        device.records.add("8000CE8000BC614E,2026/11/30,09:15:00");
        device.records.add("8000CE8005397FB1,2026/11/30,09:16:30");
        device.records.add("8000CE8000A98AC7,2026/11/30,09:17:05");
        device.records.add("8000CE9CBE991A14,2026/11/30,09:18:40");
        // Closing the link at the end of the try shuts the serial bridge even when an assertion
        // fails.
        try (DeviceStandIn link = new DeviceStandIn(device)) {
            ReaderConfiguration configuration = link.serial("Tagmaster Memory Module");
            Reader reader = ReaderLocator.getFactory(configuration.getId()).createReader(configuration);
            reader.connect();

            ReadingInputStream batch = reader.getBatchInputStream();
            List<ReadingEvent> events = new ArrayList<ReadingEvent>();
            while (!batch.eof()) {
                events.add(batch.read());
            }
            // four records of 38 bytes take two XMODEM blocks
            assertEquals(5, events.size());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The lot date is midnight on the records' day.
            assertEquals("2026-11-30 00:00:00", format.format(events.get(0).getLot().getDate()));
            assertEquals("UK123456789012", events.get(4).getTagReading().getTagID().decimalString());
            assertEquals("2026-11-30 09:18:40", format.format(events.get(4).getTagReading().getDate()));

            reader.clearTagStore();
            // The module sends nothing back for *MemX, so the test polls up to 50 times at 100 ms,
            // 5 s in all, until the clear has happened.
            for (int i = 0; i < 50 && !device.records.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(device.records.isEmpty());
            batch.close();
        }
    }
}
