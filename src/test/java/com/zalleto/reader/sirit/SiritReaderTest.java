/*
 * Each test builds its own SiritStandIn and closes it in finally, because the device listens on
 * the same fixed ports every time and a leftover listener would stop the next test from binding
 * them. The first test preloads two tags and reads both arrivals in whichever order the device
 * sends them. It then checks that the active-mode command went out exactly once, rewrites one tag
 * and compares the scanned field with the expected set. The second test changes the device
 * password and checks that the first command sent carries the password from the reader settings.
 */
package com.zalleto.reader.sirit;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.ReaderConfiguration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A Sirit reader built by its factory, against a device stand-in on 127.0.0.1 at the two ports
 * the reader always dials (events 50008, commands 50007): it logs in, binds its event channel,
 * reads tag arrivals with antenna, RSSI and TID, rewrites a tag ID and lists the field.
 */
public class SiritReaderTest {

    @Test(timeout = 20000)
    public void readsArrivalsWritesAndScans() throws Exception {
        // Created before the reader so both ports are already listening when connect() dials them.
        SiritStandIn device = new SiritStandIn();
        UHFTagID a = new UHFTagID();
        a.setAnimalFlag(true);
        a.setCountryCode(826);
        a.setAnimalId(100200300L);
        // b is built from a's hex form and differs only in the animal ID, so the two tags are
        // alike in every other field.
        UHFTagID b = new UHFTagID(a.toHexString());
        b.setAnimalId(100200301L);
        // Each value is "antenna rssi"; the device splits it on the space for both arrival events
        // and scan lines.
        device.field.put(a.toHexString(), "1 -612");
        device.field.put(b.toHexString(), "2 -587");

        ReaderConfiguration cfg = DeviceStandIn.network(SiritReaderFactory.class.getName(), 50007);
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            // The bind command must carry the id the device announced on its event channel, 7, or
            // the device never sends arrivals.
            assertTrue(device.commands.contains("reader.events.bind(id = 7)"));
            ReadingInputStream in = reader.getDribbleInputStream();
            Set<TagID> read = new HashSet<TagID>();
            // Two reads because the device sends one arrival per field entry; map order is not
            // fixed, so each check picks its expected antenna and RSSI by which tag came in.
            for (int i = 0; i < 2; i++) {
                TagReading r = in.read().getTagReading();
                read.add(r.getTagID());
                assertEquals("E2003412", r.getTID());
                // The RSSI from the event line is expected unchanged as a short, so "-612" reads
                // back as -612.
                assertEquals(r.getTagID().equals(a) ? Short.valueOf((short) -612) : Short.valueOf((short) -587), r.getRSSI());
                assertEquals(r.getTagID().equals(a) ? Integer.valueOf(1) : Integer.valueOf(2), r.getAntennaID());
            }
            assertEquals(new HashSet<TagID>(java.util.Arrays.asList(a, b)), read);
            // Exactly one, because every such command makes the device send all arrivals again.
            assertEquals(1, java.util.Collections.frequency(device.commands, "setup.operating_mode = active"));

            UHFTagID c = new UHFTagID(a.toHexString());
            c.setAnimalId(100200302L);
            // The device moves a's field entry under c's EPC, keeping its antenna, so the scan
            // that follows lists b and c.
            reader.writeTag(a, c);
            assertEquals(new HashSet<TagID>(java.util.Arrays.asList(b, c)),
                    new HashSet<TagID>(java.util.Arrays.asList(reader.getInventory())));
        } finally {
            // Closing the device frees ports 50007 and 50008 for the next test.
            reader.close();
            device.close();
        }
    }

    @Test(timeout = 20000)
    public void logsInWithTheAdminPasswordOfItsSettings() throws Exception {
        SiritStandIn device = new SiritStandIn();
        // With this password the default login line no longer matches, so every command the reader
        // sends would be refused with error.access.login_required.
        device.password = "s3cret";
        ReaderConfiguration cfg = DeviceStandIn.network(SiritReaderFactory.class.getName(), 50007);
        // The reader is expected to take the login password from the adminPassword key of its
        // settings.
        cfg.setReaderSettings(java.util.Collections.<String, Object>singletonMap("adminPassword", "s3cret"));
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            assertEquals("reader.login(admin,s3cret)", device.commands.get(0));
        } finally {
            reader.close();
            device.close();
        }
    }
}
