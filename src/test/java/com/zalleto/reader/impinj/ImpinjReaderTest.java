/*
 * Runs the Impinj reader, built by its factory from a network configuration, against an
 * LlrpReaderStandIn on port 5084. Each test puts tags, each with an antenna number and an RSSI,
 * into the device's field, connects, and then checks what the reader wrote to that field or read
 * back from it. The first test covers antenna power, antenna filtering and an EPC rewrite with
 * passport data. The second checks that an EPC is read back at full width. The third checks that
 * passport data lands in two user-memory words and that writes to an absent or locked tag fail.
 * Every test closes the reader before the device in finally, which frees port 5084 for the next
 * test.
 */
package com.zalleto.reader.impinj;

import com.zalleto.models.ECMA1TagID;
import com.zalleto.models.LFTagID;
import com.zalleto.models.OverallBreed;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.ReaderConfiguration;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * An Impinj reader built by its factory, against an LLRP reader stand-in on 127.0.0.1 at the LLRP
 * port the reader always dials (5084): connect enables the extensions and sets the enabled
 * antenna's power, writeTag rewrites the EPC (with its passport block), getInventory and the
 * dribble stream report only tags on enabled antennas.
 */
public class ImpinjReaderTest {

    @Test(timeout = 30000)
    public void connectsWritesAndReadsOverLlrp() throws Exception {
        LlrpReaderStandIn device = new LlrpReaderStandIn(5084);
        UHFTagID blank = new UHFTagID();
        blank.setAnimalFlag(true);
        blank.setCountryCode(826);
        blank.setAnimalId(100200300L);
        UHFTagID other = new UHFTagID();
        other.setAnimalFlag(true);
        other.setCountryCode(826);
        other.setAnimalId(7L);
        // Only the first antenna configuration is enabled below, so other, which sits on antenna
        // 2, must not appear in the inventory or in the dribble stream.
        device.field.add(new LlrpReaderStandIn.Tag(blank.toHexString(), 1, -58));
        device.field.add(new LlrpReaderStandIn.Tag(other.toHexString(), 2, -40));

        ReaderConfiguration cfg = DeviceStandIn.network(ImpinjReaderFactory.class.getName(), 5084);
        // Configuration 0 is enabled with power 27, and configuration 1 is disabled with power 30.
        cfg.setAntennaConfigurations(Arrays.asList(new UHFAntennaConfiguration(0, true, 27),
                new UHFAntennaConfiguration(1, false, 30)));
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            // These asserts fix the transmit power values that the device recorded for LLRP
            // antennas 1 and 2 after connect.
            assertEquals(69, device.transmitPower[1]);
            assertEquals(10, device.transmitPower[2]);

            // passport starts from blank's EPC hex and adds birth date, sex and breed, so writing
            // it over blank changes both the EPC and its passport block.
            UHFTagID passport = new UHFTagID(blank.toHexString());
            Calendar born = Calendar.getInstance();
            // clear() zeroes every calendar field, so the Date set below has no time of day and
            // can be compared exactly with the one read back from the tag.
            born.clear();
            born.set(2016, Calendar.MARCH, 3);
            passport.setDateOfBirth(born.getTime());
            passport.setSex(LFTagID.Sex.FEMALE);
            passport.setBreed(OverallBreed.LIMOUSIN);
            reader.writeTag(blank, passport);

            // Only one tag is seen, because other is on disabled antenna 2. Its EPC now equals
            // passport's, which shows that the write went through.
            TagID[] seen = reader.getInventory();
            assertEquals(1, seen.length);
            assertEquals(passport.toHexString(), seen[0].toHexString());
            assertEquals(born.getTime(), seen[0].getDateOfBirth());

            // The dribble reading carries the antenna and the RSSI that the device gave the tag,
            // with -58 returned as a Short.
            TagReading r = reader.getDribbleInputStream().read().getTagReading();
            assertEquals(passport, r.getTagID());
            assertEquals(Integer.valueOf(1), r.getAntennaID());
            assertEquals(Short.valueOf((short) -58), r.getRSSI());
        } finally {
            reader.close();
            device.close();
        }
    }

    @Test(timeout = 30000)
    public void anEpcStartingWithZerosKeepsItsWidth() throws Exception {
        LlrpReaderStandIn device = new LlrpReaderStandIn(5084);
        // Unlike the first test, no animal flag is set here. The read ID must still equal this
        // tag, so every leading hex digit of the EPC has to survive the read.
        UHFTagID tag = new UHFTagID();
        tag.setCountryCode(826);
        tag.setAnimalId(123456789L);
        device.field.add(new LlrpReaderStandIn.Tag(tag.toHexString(), 1, -50));
        ReaderConfiguration cfg = DeviceStandIn.network(ImpinjReaderFactory.class.getName(), 5084);
        cfg.setAntennaConfigurations(Arrays.asList(new UHFAntennaConfiguration(0, true, 27)));
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            assertEquals(tag, reader.getDribbleInputStream().read().getTagReading().getTagID());
        } finally {
            reader.close();
            device.close();
        }
    }

    @Test(timeout = 30000)
    public void aPassportGoesToUserMemoryAsTwoWords() throws Exception {
        LlrpReaderStandIn device = new LlrpReaderStandIn(5084);
        ECMA1TagID blank = new ECMA1TagID();
        blank.setOfficialNumber("UK0123456700001");
        device.field.add(new LlrpReaderStandIn.Tag(blank.toHexString(), 1, -50));
        ReaderConfiguration cfg = DeviceStandIn.network(ImpinjReaderFactory.class.getName(), 5084);
        cfg.setAntennaConfigurations(Arrays.asList(new UHFAntennaConfiguration(0, true, 27)));
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            ECMA1TagID passport = new ECMA1TagID(blank.toHexString());
            passport.setDateOfBirth(new SimpleDateFormat("yyyy-MM-dd").parse("2016-03-03"));
            passport.setSex(LFTagID.Sex.FEMALE);
            passport.setBreed(OverallBreed.LIMOUSIN);
            reader.writeTag(blank, passport);
            // The first four extended bytes must sit big-endian in user words 0 and 1. For
            // example, bytes b0 and b1 make word 0 as b0 << 8 | b1.
            byte[] b = passport.getExtendedBytes();
            int[] user = device.field.get(0).user;
            assertEquals((b[0] & 0xFF) << 8 | (b[1] & 0xFF), user[0]);
            assertEquals((b[2] & 0xFF) << 8 | (b[3] & 0xFF), user[1]);

            // a tag that is not in the field is not written, and the write gives up
            UHFTagID absent = new UHFTagID();
            absent.setCountryCode(826);
            absent.setAnimalId(5L);
            try {
                // No tag in the field has absent's EPC, so writeTag ends with an IOException.
                reader.writeTag(absent, passport);
                fail("wrote a tag that is not in the field");
            } catch (IOException expected) {
            }

            // a locked tag refuses the write, and the write fails
            device.field.get(0).locked = true;
            try {
                reader.writeTag(passport, blank);
                fail("a refused write reported success");
            } catch (TagWriteException expected) {
            }
        } finally {
            reader.close();
            device.close();
        }
    }
}
