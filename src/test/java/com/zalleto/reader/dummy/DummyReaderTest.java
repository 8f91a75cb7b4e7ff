package com.zalleto.reader.dummy;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.ReaderConfiguration;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The Dummy reader, built by its factory with no connector: live it reads each made-up animal
 * twice, at positions 0 and 1; its stored data is a lot first and then ends.
 */
public class DummyReaderTest {

    @Test(timeout = 10000)
    public void readsMadeUpPairsLiveAndABatchThatEnds() throws Exception {
        ReaderConfiguration configuration = new ReaderConfiguration();
        configuration.setId("Dummy reader");
        Reader reader = ReaderLocator.getFactory(configuration.getId()).createReader(configuration);
        reader.connect();

        ReadingInputStream live = reader.getDribbleInputStream();
        TagID first = live.read().getTagReading().getTagID();
        TagID second = live.read().getTagReading().getTagID();
        assertEquals(first.getAnimalId(), second.getAnimalId());
        assertEquals(Integer.valueOf(0), first.getPosition());
        assertEquals(Integer.valueOf(1), second.getPosition());

        ReadingInputStream batch = reader.getBatchInputStream();
        int events = 0;
        while (!batch.eof() && events <= 100) {
            ReadingEvent event = batch.read();
            assertTrue(events > 0 || event.isLot());
            events++;
        }
        assertTrue(batch.eof());
        reader.clearTagStore();
        reader.close();
    }
}
