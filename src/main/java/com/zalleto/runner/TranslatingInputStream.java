package com.zalleto.runner;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;
import com.zalleto.models.TagID;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;

/**
 * A ReadingInputStream that translates lot separator tag readings into lots.
 * It ensures lot separators will not be translated into lots when receiving
 * multiple reads of the same 'tag' within a short space of time.
 *
 */
public class TranslatingInputStream extends AbstractReadingInputStream
        implements ReadingInputStream {

    private ReadingInputStream stream = null;
    /**
     * Default gap of 20000 ms, i.e. 20 s.
     */
    private int lotSeparatorGap = 20000;
    /**
     * 0 means no separator is being held back, because the current time minus 0 always exceeds the
     * gap.
     */
    private volatile long lotSeparatorTimeStamp = 0;

    private synchronized boolean allowLotSeparatorAtThisTime() {
        long time = new Date().getTime();
        // Example with a 20 s gap: a separator accepted at t makes one at t+5 s fail (5000 > 20000
        // is false), while one at t+21 s is accepted. One arriving exactly 20000 ms later is still
        // skipped.
        if (time - lotSeparatorTimeStamp > lotSeparatorGap) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The gap is a period of time (in milliseconds) after an accepted lot
     * separator during which further lot separators are skipped, unless
     * another reading arrives in between.
     *
     * @param milliseconds
     */
    public void setLotSeparatorGap(int milliseconds) {
        // The new gap applies from the next comparison, including to a separator accepted earlier.
        lotSeparatorGap = milliseconds;
    }

    /**
     * Called when a lot separator has been accepted and turned into a lot.
     */
    private synchronized void resetLotSeparatorGap() {
        lotSeparatorTimeStamp = new Date().getTime();
    }

    /**
     * Called when a reading event has occured that does not look like a lot
     * separator.
     */
    private synchronized void clearLotSeparatorGap() {
        lotSeparatorTimeStamp = 0;
    }

    /**
     * Constructing creates a translating stream on top of an existing stream.
     * The tag numbers from the underlying stream will be interpreted as either
     * tag numbers (tag readings) or the typical 'end lot' tags most reading
     * systems use. The aim of this class is to replace one of these tags with a
     * lot separator object.
     */
    public TranslatingInputStream(ReadingInputStream s) {
        stream = s;
    }

    private boolean isLotSeparator(TagID tag) {
        if (tag != null) {
            // A separator is either country code 999 with animal id 0–999, no reserved data and no
            // data block, or a tag whose hex form is all zeros.
            return ((tag.getReservedData() == 0) && !tag.getDataBlockPresent()
                    && tag.getCountryCode() == 999
                    && tag.getAnimalId() >= 0 && tag.getAnimalId() <= 999)
                    || (tag.toHexString().equals("0000000000000000"));
        } else {
            return false;
        }
    }

    public ReadingEvent read() throws IOException {
        ReadingEvent event = stream.read();
        if (event.isTagReading()) {
            if (isLotSeparator(event.getTagReading().getTagID())) {
                if (allowLotSeparatorAtThisTime()) {
                    resetLotSeparatorGap();
                    LotFactory factory = getLotFactory();
                    Lot lot = factory.getNewLot();
                    Date date = event.getTagReading().getDate();
                    // A reading without a date gives the lot the current time.
                    if (date == null) {
                        date = new Date();
                    }
                    lot.setDate(date);
                    return new ReadingEvent(this, lot);
                } else {
                    // A skipped separator is replaced by the next event, read with a recursive
                    // call, so each repeat adds one call to the stack.
                    return read();
                }
            }
        }
        // Any other event, including a lot from the underlying stream, clears the gap so that the
        // next separator is accepted at once.
        clearLotSeparatorGap();
        return event;
    }

    public boolean eof() throws IOException {
        return stream.eof();
    }

    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void setLotFactory(LotFactory lotFactory) {
        super.setLotFactory(lotFactory);
        // Passed down so that lots made by the underlying stream come from the same factory.
        stream.setLotFactory(lotFactory);
    }
}
