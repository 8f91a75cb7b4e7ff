package com.zalleto.reader.caen;

import com.caen.RFIDLibrary.CAENRFIDReader;
import com.zalleto.models.LFTagID;
import com.zalleto.models.OverallBreed;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.ReaderConfiguration;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A Caen reader built by its factory from a configuration, against the CAEN library stand-in:
 * connect sets the power from the first antenna's dBm and the configured Q, the dribble stream
 * reports tags on enabled antennas only, with antenna and RSSI, and writeTag puts a passport block
 * on a tag that the next inventory reads back.
 */
public class CaenReaderTest {

    @Test
    public void readsEnabledAntennasAndWritesPassportBlock() throws Exception {
        UHFTagID blank = new UHFTagID();
        blank.setCountryCode(826);
        blank.setAnimalId(100200300L);
        UHFTagID elsewhere = new UHFTagID();
        elsewhere.setCountryCode(826);
        elsewhere.setAnimalId(5L);
        CAENRFIDReader.clearField();
        CAENRFIDReader.placeTag("Ant1", elsewhere.getBytes(), null, (short) -40);
        CAENRFIDReader.placeTag("Ant2", blank.getBytes(), new byte[] {(byte) 0xE2, 0, 0x34, 0x12}, (short) -61);

        ReaderConfiguration cfg = DeviceStandIn.network(CaenReaderFactory.class.getName(), 8080);
        cfg.setQ(2);
        cfg.setAntennaConfigurations(Arrays.asList(new UHFAntennaConfiguration(0, true, 27),
                new UHFAntennaConfiguration(1, false, 27), new UHFAntennaConfiguration(2, true, 27)));
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        PrintStream console = System.out;
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        System.setOut(new PrintStream(dump, true));
        try {
            reader.connect();
        } finally {
            System.setOut(console);
        }
        try {
            // The reader prints what the device reports: 27 dBm on the first antenna is 501 mW.
            assertTrue(dump.toString(), dump.toString().contains("Power: 501\n"));
            assertTrue(dump.toString(), dump.toString().contains("Q: 2\n"));
            TagReading r = reader.getDribbleInputStream().read().getTagReading();
            assertEquals(blank, r.getTagID());
            assertEquals(Integer.valueOf(2), r.getAntennaID());
            assertEquals(Short.valueOf((short) -61), r.getRSSI());

            UHFTagID passport = new UHFTagID(blank.toHexString());
            Calendar born = Calendar.getInstance();
            born.clear();
            born.set(2015, Calendar.JUNE, 30);
            passport.setDateOfBirth(born.getTime());
            passport.setSex(LFTagID.Sex.MALE);
            passport.setBreed(OverallBreed.HEREFORD);
            reader.writeTag(blank, passport);

            TagID[] seen = reader.getInventory();
            assertEquals(1, seen.length);
            assertEquals(passport.toHexString(), seen[0].toHexString());
            assertEquals(born.getTime(), seen[0].getDateOfBirth());
            assertEquals(LFTagID.Sex.MALE, seen[0].getSex());
            assertEquals(OverallBreed.HEREFORD, seen[0].getBreed());
        } finally {
            reader.close();
        }
    }
}
