/*
 * Feeds a scripted series of lots and tag readings through DuplicateFilteringInputStream and
 * counts the tag readings that get past it, once with the filter's own lot count and once with it
 * set to two, using an in-memory Derby store's lot factory.
 */
package com.zalleto.io;

import com.zalleto.models.TagFactory;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.store.jdbc.JDBCStore;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import static org.junit.Assert.*;

public class DuplicateFilteringInputStreamTest {

    /** Hands out the given events, a null entry standing for a new lot. */
    private static class Source extends AbstractReadingInputStream {
        private final Iterator<String> tags;

        Source(String... tags) {
            this.tags = Arrays.asList(tags).iterator();
        }

        public ReadingEvent read() throws IOException {
            String tag = tags.next();
            try {
                if (tag == null) {
                    // A null entry needs the lot factory, so setLotFactory has to come before the
                    // first read.
                    return new ReadingEvent(this, getLotFactory().getNewLot());
                }
                return new ReadingEvent(this, new TagReading(TagFactory.parseDecimal(tag)));
            } catch (Exception ex) {
                throw new IOException(ex);
            }
        }

        public boolean eof() {
            return !tags.hasNext();
        }

        public void close() {
        }
    }

    /**
     * Reads until eof or an IOException and keeps what was counted so far; lot events are passed
     * over and only tag readings count.
     */
    private static int readings(DuplicateFilteringInputStream filter) throws IOException {
        int count = 0;
        try {
            while (!filter.eof()) {
                if (filter.read().isTagReading()) {
                    count++;
                }
            }
        } catch (IOException eof) {
        }
        return count;
    }

    @Test
    public void repeatsAreDroppedWithinTheLotCountOnly() throws Exception {
        JDBCStore store = new JDBCStore("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:filter;create=true");
        store.start();
        String a = "826 000000000001", b = "826 000000000002";
        List<String> tags = Arrays.asList(null, a, a, b, null, a, b, null, a);

        DuplicateFilteringInputStream oneLot = new DuplicateFilteringInputStream(new Source(tags.toArray(new String[0])));
        oneLot.setLotFactory(store.getLotFactory());
        // Repeats are dropped within a lot only: a and b in lot one, a and b in lot two, a in lot
        // three, five in all.
        assertEquals(5, readings(oneLot));

        DuplicateFilteringInputStream twoLots = new DuplicateFilteringInputStream(new Source(tags.toArray(new String[0])));
        twoLots.setFilterLotCount(2);
        twoLots.setLotFactory(store.getLotFactory());
        // Lot two's a and b repeat lot one inside the two-lot span and are dropped, while lot
        // three's a passes, so two, none and one make three.
        assertEquals(3, readings(twoLots));
    }
}
