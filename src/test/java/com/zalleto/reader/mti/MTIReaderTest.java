package com.zalleto.reader.mti;

import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;
import com.zalleto.reader.mti.implementation.MTI824Reader;
import com.zalleto.settings.ReaderConfiguration;
import java.lang.reflect.Field;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The MTI RU-824 reader built by its factory. No USB device is attached here, so connect() must
 * fail as a connection error; the rest runs on bytes against an HID device stand-in put where
 * connect() would put the opened device: command packets with their CRC, inventory, EPC write
 * and the dribble stream, through the report packets.
 */
public class MTIReaderTest {

    @Test(timeout = 20000)
    public void inventoriesWritesAndReadsOnHidBytes() throws Exception {
        ReaderConfiguration cfg = new ReaderConfiguration();
        cfg.setId(MTIReaderFactory.class.getName());
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            fail("connected with no device");
        } catch (ConnectorConnectionError expected) {
        }

        MtiStandIn device = new MtiStandIn();
        UHFTagID a = new UHFTagID();
        a.setAnimalFlag(true);
        a.setCountryCode(826);
        a.setAnimalId(100200300L);
        device.field.add(a.toHexString());
        set(reader, "device", device);
        set(reader, "reader", new MTI824Reader(device));

        assertArrayEquals(new TagID[] {a}, reader.getInventory());
        UHFTagID b = new UHFTagID(a.toHexString());
        b.setAnimalId(100200301L);
        reader.writeTag(a, b);
        assertArrayEquals(new TagID[] {b}, reader.getInventory());
        device.field.add(a.toHexString());
        try {
            reader.writeTag(b, a);
            fail("wrote with two tags in the field");
        } catch (TagWriteException expected) {
        }

        ReadingInputStream in = reader.getDribbleInputStream();
        assertEquals(b, in.read().getTagReading().getTagID());
        in.close();
        reader.close();
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
