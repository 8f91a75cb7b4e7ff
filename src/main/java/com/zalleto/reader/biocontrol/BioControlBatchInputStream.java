package com.zalleto.reader.biocontrol;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each line reads "holding;lot;tag;date", and the stream ends at end of input or at an "EOF" line.
 * A Lot event comes before the first reading of each new lot number.
 */
class BioControlBatchInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    private String lotNumber = null;
    private BioControlReader reader;
    // reading held back while the start of its new lot is reported
    private TagReading cachedReading = null;

    public BioControlBatchInputStream(BioControlReader reader) {
        this.reader = reader;
    }

    public ReadingEvent read() throws IOException {
        // if we had a single reading cached, return it
        if (cachedReading != null) {
            TagReading r = cachedReading;
            cachedReading = null;
            return new ReadingEvent(this, r);
        }
        // no cached reading, read something off the stream
        String line = reader.readLine();
        // on eof, throw an exception
        if (line == null || isSentinel(line)) {
            throw new IOException("eof");
        }
        // parse line
        String[] parts = line.split(";");
        if (parts.length < 4) {
            throw new IOException("malformed data");
        }
        // process parts
        String cph = parts[0].trim().replace('\\', '/');
        String lot = parts[1].trim();
        String iso24631 = parts[2].trim();
        String date = parts[3].trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date timestamp;
        try {
            timestamp = format.parse(date);
        } catch (ParseException ex) {
            // An unparseable timestamp is replaced by the current time rather than rejecting the
            // line.
            timestamp = new Date();
        }
        TagID id;
        try {
            id = TagFactory.parseDecimal(iso24631);
            TagReading reading = new TagReading(id, timestamp);
            // if new lot, return a Lot object with info only
            if (lotNumber == null || !lotNumber.equals(lot)) {
                // new lot
                Lot l = getLotFactory().getNewLot();
                // here we also fill in the information we have
                l.setDate(timestamp);
                l.setLotNumber(lot);
                l.setReadLocation(Holding.forString(cph));
                lotNumber = lot;
                // cache the current reading and return a Lot
                cachedReading = reading;
                return new ReadingEvent(this, l);
            } else {
                // same lot
                return new ReadingEvent(this, reading);
            }
        } catch (TagParseException ex) {
            // The tag parse error becomes a plain IOException, and its cause is not attached.
            throw new IOException("malformed data");
        }
    }

    public boolean eof() throws IOException {
        // the end of the stream can't be detected by peeking
        return false;
    }

    public void close() throws IOException {
        reader.close();
    }

    private boolean isSentinel(String line) {
        if (line.equals("EOF")) {
            return true;
        }
        return false;
    }
}
