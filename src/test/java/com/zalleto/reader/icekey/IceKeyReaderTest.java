package com.zalleto.reader.icekey;

import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * An IceKey reader built by its factory on the network connector, against a device stand-in on
 * 127.0.0.1: connect checks the reader status, inventory lists the field, writeTag rewrites a tag
 * (and a write to a tag not there fails), the dribble stream reports tags.
 */
public class IceKeyReaderTest {

    @Test(timeout = 20000)
    public void inventoriesWritesAndReads() throws Exception {
        IceKeyStandIn device = new IceKeyStandIn();
        UHFTagID a = new UHFTagID();
        a.setAnimalFlag(true);
        a.setCountryCode(826);
        a.setAnimalId(100200300L);
        device.field.add(a.toHexString());

        DeviceStandIn link = new DeviceStandIn(device);
        UHFReader reader = (UHFReader) link.reader(IceKeyReaderFactory.class.getName());
        reader.connect();
        try {
            assertArrayEquals(new TagID[] {a}, reader.getInventory());
            UHFTagID b = new UHFTagID(a.toHexString());
            b.setAnimalId(100200301L);
            reader.writeTag(a, b);
            try {
                reader.writeTag(a, b);
                fail("wrote to a tag not in the field");
            } catch (TagWriteException expected) {
            }
            assertEquals(b, reader.getDribbleInputStream().read().getTagReading().getTagID());
        } finally {
            reader.close();
            link.close();
        }
    }
}
