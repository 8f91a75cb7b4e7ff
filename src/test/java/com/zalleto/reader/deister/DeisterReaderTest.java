/*
 * Two end-to-end cases. Over serial, a DeisterStandIn behind socat ptys holds a tag field that
 * block writes change. The test runs inventory, a write, a failing repeat write, inventory again
 * and a live read in that order, and closing the device must then end the live stream with
 * IOException. Over the network, a DeviceStandIn answers only the version request and closes,
 * which must make the live read throw rather than hang.
 */
package com.zalleto.reader.deister;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.ReaderConfiguration;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A Deister UDL500 reader built by its factory on the serial connector, against a device stand-in
 * on a pty pair (socat): connect waits for the version reply, inventory reports the tag in the
 * field, writeTag rewrites it (and fails on a tag not there), the dribble stream reads it and
 * ends with an IOException once the device is gone.
 */
public class DeisterReaderTest {

    @Test(timeout = 30000)
    public void readsAndWritesOverSerial() throws Exception {
        // The temporary directory holds the pty links that socat creates.
        DeisterStandIn device = new DeisterStandIn(Files.createTempDirectory("udl500").toFile());
        UHFTagID a = new UHFTagID();
        a.setAnimalFlag(true);
        a.setCountryCode(826);
        a.setAnimalId(100200300L);
        device.field.add(a.getBytes());

        ReaderConfiguration cfg = DeviceStandIn.serial(DeisterReaderFactory.class.getName(), device.readerPort);
        UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
        try {
            reader.connect();
            assertArrayEquals(new TagID[] {a}, reader.getInventory());
            UHFTagID b = new UHFTagID(a.toHexString());
            b.setAnimalId(100200301L);
            reader.writeTag(a, b);
            try {
                // The first write replaced a with b in the field, so the device answers
                // ERR_NO_CARD for a.
                reader.writeTag(a, b);
                fail("wrote to a tag not in the field");
            } catch (TagWriteException expected) {
                assertEquals("no transponder in field", expected.getMessage());
            }
            assertArrayEquals(new TagID[] {b}, reader.getInventory());
            ReadingInputStream in = reader.getDribbleInputStream();
            // Once spoken to, the device reports its field every 100 ms, so the tag arrives
            // without any command.
            assertEquals(b, in.read().getTagReading().getTagID());
            // Destroying socat closes the ptys. The loop then runs until a read throws, bounded by
            // the test timeout.
            device.close();
            try {
                while (true) {
                    in.read();
                }
            } catch (IOException expected) {
            }
        } finally {
            reader.close();
            device.close();
        }
    }

    @Test(timeout = 15000)
    public void aLiveReadEndsWhenTheNetworkLinkCloses() throws Exception {
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            int[] command;
            // Skips frames with a bad CRC, which come back as null, and commands other than 0x02.
            // The null check comes first, so a null is never indexed.
            while ((command = DeisterStandIn.readCommand(in)) == null || command[2] != 0x02) {
            }
            // This is the same version reply DeisterStandIn gives, so connect returns.
            out.write(DeisterStandIn.message(0x02, 0, 0, 1, 0x86, 0xA0, 0, 0x20, 5, 1, 2, 1));
            // The pause lets connect finish before the output closes with no tag sent.
            Thread.sleep(300);
            out.close();
        });
        try {
            ReaderConfiguration cfg = device.network(DeisterReaderFactory.class.getName());
            UHFReader reader = (UHFReader) ReaderLocator.getFactory(cfg.getId()).createReader(cfg);
            reader.connect();
            // fail throws an AssertionError, which is not an IOException, so the catch below does
            // not swallow it.
            reader.getDribbleInputStream().read();
            fail("read a tag");
        } catch (IOException expected) {
        } finally {
            device.close();
        }
    }
}
