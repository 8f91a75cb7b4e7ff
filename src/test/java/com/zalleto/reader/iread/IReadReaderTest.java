package com.zalleto.reader.iread;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.ReaderConfiguration;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Assume;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The I-Read reader finds CODE.TXT at the top of a volume mounted under /Volumes, /mnt or /media
 * (every one that exists), here a temporary directory there standing in for the reader's volume.
 * The file's lines download as one lot and Clear Stored Data deletes the file.
 */
public class IReadReaderTest {

    @Test(timeout = 10000)
    public void readsCodeFileFromMountedVolumeAndClearsIt() throws Exception {
        File mounts = null;
        for (String name : new String[] {"/Volumes", "/mnt", "/media"}) {
            if (mounts == null && new File(name).exists()) {
                mounts = new File(name);
            }
        }
        Assume.assumeTrue("no writable mount directory", mounts != null && mounts.canWrite());
        File volume = Files.createTempDirectory(mounts.toPath(), "iread").toFile();
        File code = new File(volume, "CODE.TXT");
        try {
            // with "-" in field 1 the country and id are fields 3 and 4; an id that is not decimal is hex
            Files.write(code.toPath(), ("1 A 826 000012345678 - A:1 S:02 R:0\r\n"
                    + "2 - X 826 000087654321 A:1 S:04 R:1\r\n"
                    + "9 A 826 000012345679 - A:1 S:99 R:0\r\n" // a species out of range is skipped
                    + "3 A 826 BC614E - A:0 S:02 R:0\r\n").getBytes("ASCII"));
            ReaderConfiguration configuration = new ReaderConfiguration();
            configuration.setId("com.zalleto.reader.iread.IReadReaderFactory");
            Reader reader = ReaderLocator.getFactory(configuration.getId()).createReader(configuration);
            reader.connect();
            assertEquals("I-Read", reader.getAlias());

            ReadingInputStream batch = reader.getBatchInputStream();
            List<ReadingEvent> events = new ArrayList<ReadingEvent>();
            while (!batch.eof()) {
                events.add(batch.read());
            }
            assertEquals(4, events.size());
            assertTrue(events.get(0).isLot());
            TagID first = events.get(1).getTagReading().getTagID();
            assertEquals(826, first.getCountryCode());
            assertEquals(Long.valueOf(12345678), first.getAnimalId());
            assertTrue(first.getAnimalFlag());
            assertEquals(2, first.getSpeciesCode());
            TagID second = events.get(2).getTagReading().getTagID();
            assertEquals(Long.valueOf(87654321), second.getAnimalId());
            assertEquals(4, second.getSpeciesCode());
            assertEquals(1, second.getRetagCounter());
            TagID third = events.get(3).getTagReading().getTagID();
            assertEquals(Long.valueOf(12345678), third.getAnimalId());
            assertFalse(third.getAnimalFlag());

            reader.clearTagStore();
            assertFalse(code.exists());
            reader.close();
        } finally {
            code.delete();
            volume.delete();
        }
    }
}
