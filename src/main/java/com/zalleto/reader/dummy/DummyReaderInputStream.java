/*
 * Generates made-up reading events in one of two modes. Dribble mode pauses before each event and
 * then returns tag readings with no end. Batch mode returns a lot first, then a random number of
 * further events; after the first tag reading, each event has a one-in-ten chance of being another
 * lot. randomReading by default emits cattle tags in pairs that share one ID, the first at
 * position 0 and the second at position 1, each with a random antenna from 1 to 7. Lots are dated
 * two days back and numbered from a counter shared by all instances.
 */
package com.zalleto.reader.dummy;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.LFTagID;
import com.zalleto.models.Lot;
import com.zalleto.models.OverallBreed;
import com.zalleto.models.TagComponentRangeException;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DummyReaderInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    public static final int MODE_DRIBBLE = 1;
    public static final int MODE_BATCH = 2;

    /**
     * Counts down on every read, and eof is true only when it equals zero. In batch mode it starts
     * at 0 to 99; for example, a start of 3 makes eof true after three reads, and a start of 0
     * makes it true before any read. Dribble mode starts it at -1, so it only moves further from
     * zero.
     */
    private int limit;
    private int mode;

    /**
     * Shared by all instances and by the static random helper.
     */
    private static final Random randomGenerator = new Random();

    private boolean generatedFirstLot = false;
    private boolean generatedFirstRead = false;

    private Reader reader = null;

    /**
     * Fixed switches that choose the generated data. RANDOM is checked first and fills every tag
     * field at random. CATTLE gives paired cattle tags and a steady one-second pace.
     */
    private boolean CATTLE = true;
    private boolean RANDOM = false;

    public DummyReaderInputStream(Reader reader, int mode) {
        this.reader = reader;
        this.mode = mode;
        if (mode == MODE_BATCH) {
            limit = random(100);
        } else {
            limit = -1;
        }
    }

    public ReadingEvent read() throws IOException {
        if (mode == MODE_DRIBBLE) {
            try {
                // Cattle mode pauses a fixed second per event; otherwise the pause is a random 0
                // to 999 ms.
                if (CATTLE) {
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(random(1000));
                }
            } catch (InterruptedException ie) {
                throw new InterruptedIOException();
            }
        }

        limit--;

        // In batch mode the very first event is always a lot. After that, only once a tag reading
        // has been produced does each event get a 1 in 10 chance of being a lot.
        if ((!generatedFirstLot && mode == MODE_BATCH) || (generatedFirstRead && (random(10) == 0) && (mode == MODE_BATCH))) {
            generatedFirstLot = true;
            return new ReadingEvent(this, buildLot());
        }

        generatedFirstRead = true;
        return new ReadingEvent(this, randomReading());
    }

    public boolean eof() {
        return limit == 0;
    }

    public void close() {
    }

    /**
     * Returns a value from 0 to max-1; max must be positive, or nextInt throws.
     */
    private synchronized static int random(int max) {
        return randomGenerator.nextInt(max);
    }

    /**
     * The cattle ID produced at position 0, waiting to be repeated once at position 1; null means
     * the next reading starts a new animal.
     */
    UHFTagID lastID = null;

    private TagReading randomReading() throws IOException {
        try {
            TagReading r;

            if (RANDOM) {

                UHFTagID id = new UHFTagID();

                try {
                    id.setAnimalFlag(randomGenerator.nextBoolean());
                    id.setSpeciesCode(randomGenerator.nextInt(7));
                    id.setCountryCode(randomGenerator.nextInt(999));
                    id.setDataBlockPresent(randomGenerator.nextBoolean());
                    id.setReservedData(randomGenerator.nextInt(100));
                    id.setOriginalIssue(randomGenerator.nextBoolean());
                    id.setSex(randomGenerator.nextBoolean() ? LFTagID.Sex.MALE : LFTagID.Sex.FEMALE);
                    id.setPosition(randomGenerator.nextBoolean() ? 1 : 0);
                    id.setRetagCounter(randomGenerator.nextInt(1));
                    id.setAnimalId(randomGenerator.nextLong());
                    id.setBreedId(randomGenerator.nextInt());
                    id.setCross(randomGenerator.nextBoolean());

                    r = new TagReading(id, new Date());
                } catch (TagComponentRangeException ex) {
                    // A generated value outside a field's allowed range causes the whole draw to
                    // be retried by recursion.
                    return randomReading();
                }

            } else {
                if (CATTLE) {

                    if (lastID == null) {

                        UHFTagID id = new UHFTagID();
                        id.setAnimalFlag(true);
                        try {
                            id.setSpeciesCode(LFTagID.SPECIES_CATTLE);
                        } catch (TagComponentRangeException ex) {
                        };

                        if (randomGenerator.nextBoolean()) {
                            id.setSex(LFTagID.Sex.MALE);
                        } else {
                            id.setSex(LFTagID.Sex.FEMALE);
                        }

                        // Breed codes are drawn from 0 to 119.
                        id.setBreed(OverallBreed.find(randomGenerator.nextInt(120)));

                        id.setDateOfBirth(new Date());

                        id.setOriginalIssue(false);

                        try {
                            id.setCountryCode(826); // UK
                        } catch (TagComponentRangeException ex) {
                            Logger.getLogger(DummyReaderInputStream.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        try {
                            // The animal ID is 2599999 followed by a zero-padded five-digit
                            // number; for example, a draw of 42 gives 259999900042.
                            id.setAnimalId(Long.valueOf(String.format("2599999%05d", random(99999))));
                        } catch (TagComponentRangeException ex) {
                            Logger.getLogger(DummyReaderInputStream.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        id.setPosition(0);
                        r = new TagReading(id, new Date());
                        lastID = id;

                    } else {

                        // The second reading of the pair is a copy parsed back from the first ID's
                        // hex form, so setting its position leaves lastID unchanged.
                        TagID id = TagFactory.parseHex(lastID.toHexString());
                        id.setPosition(1);

                        r = new TagReading(id, new Date());

                        lastID = null;
                    }
                } else {

                    // When not in cattle mode, a space-separated decimal tag string with the same
                    // 0599999 prefix and a random five-digit serial is built and then parsed.
                    String iso = String.format("1 0 04 00 0 826 0599999 %05d", random(99999));

                    r = new TagReading(TagFactory.parseDecimal(iso), new Date());
                }
            }

            // Antenna numbers run from 1 to 7.
            r.setAntennaID(random(7) + 1);

            r.setSource(reader);
            return r;

        } catch (TagParseException ex) {
            Logger.getLogger(DummyReaderInputStream.class.getName()).log(Level.SEVERE, null, ex);
            // Parse failures are logged and reported to the caller as a bare IOException.
            throw new IOException();
        }

    }

    /**
     * Static, so lot numbering continues across every stream in the process.
     */
    private static int lotNumber = 0;

    private Lot buildLot() {
        Lot l = getLotFactory().getNewLot();

        // buildLot is only reached in batch mode, so in practice the lot is always dated two days
        // back and numbered.
        if (mode == MODE_BATCH) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DATE, -2);
            l.setDate(c.getTime());
        } else {
            l.setDate(new Date());
        }

        if (mode == MODE_BATCH) {
            // Pre-increment, so the first lot in the process is numbered 1.
            l.setLotNumber(String.format("%d", ++lotNumber));
        }

        return l;
    }

}
