package com.zalleto.reader.deister.mouse;

import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.settings.ReaderConfiguration;
import java.lang.reflect.Field;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The Deister Mouse reader built by its factory. No USB device is attached here, so an HID device
 * stand-in is put where the endpoint's connect() would put the opened device; from there
 * connect() (version handshake), inventory and the dribble stream run on the HID report bytes.
 */
public class DeisterMouseReaderTest {

    @Test(timeout = 20000)
    public void connectsAndReadsOnHidBytes() throws Exception {
        ReaderConfiguration cfg = new ReaderConfiguration();
        cfg.setId(DeisterMouseReaderFactory.class.getName());
        DeisterMouseReader reader = (DeisterMouseReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        DeisterMouseStandIn device = new DeisterMouseStandIn();
        Field f = DeisterMouseEndpoint.class.getDeclaredField("device");
        f.setAccessible(true);
        f.set(reader.getEndpoint(), device);
        reader.connect();
        try {
            assertEquals(0, reader.getInventory().length);
            UHFTagID a = new UHFTagID();
            a.setAnimalFlag(true);
            a.setCountryCode(826);
            a.setAnimalId(100200300L);
            device.field.add(a.getBytes());
            assertArrayEquals(new TagID[] {a}, reader.getInventory());
            assertEquals(a, reader.getDribbleInputStream().read().getTagReading().getTagID());
        } finally {
            reader.close();
        }
    }
}
