package com.zalleto.reader.icekey;

import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.NetworkConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;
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

        ReaderConfiguration cfg = new ReaderConfiguration();
        cfg.setId(IceKeyReaderFactory.class.getName());
        cfg.setConnectorName("com.zalleto.connector.network.NetworkConnectorFactory");
        NetworkConnectorSettings address = new NetworkConnectorSettings();
        address.setAddress("127.0.0.1");
        address.setPort(device.server.getLocalPort());
        cfg.setConnectorSettings(address);
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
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
            device.server.close();
        }
    }
}
