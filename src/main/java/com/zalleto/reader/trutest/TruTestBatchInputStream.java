package com.zalleto.reader.trutest;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

/**
 * An implementation of a tag reader's batch input stream for the Tru-Test XRS.
 * 
 */
public class TruTestBatchInputStream extends AbstractReadingInputStream {

    private TruTestReader reader;
    private boolean started = false;
    private int count = 0;
    private int i = 0;

    /**
     * Creates a new tag reader batch input stream.
     *
     * Note: on the first read a new lot, dated with the first record, is
     * generated and reported with the surrounding {@link ReadingEvent}
     * @param reader
     */
    TruTestBatchInputStream(TruTestReader reader) {
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws IOException {

        // The first call only reads the record count and, when there is at least one record,
        // returns a new lot dated from record 0 instead of a reading. Readings begin on the next
        // call.
        if (!started) {
            count = reader.getRecordCount();
            started = true;
            if (count > 0) {
                TagReading firstRecord = reader.getRecord(0);
                return new ReadingEvent(this, getLotFactory().getNewLot(firstRecord.getDate()));
            }
        }

        // Once every record has been returned, each further call throws. With zero records this
        // happens on the very first call.
        if (i == count) {
            throw new IOException("EOF");
        }

        return new ReadingEvent(this, reader.getRecord(i++));

    }

    @Override
    public boolean eof() throws IOException {
        return started && i == count;
    }

    @Override
    public void close() throws IOException {
        if (reader != null) {
            reader.close();
        }
    }
}
