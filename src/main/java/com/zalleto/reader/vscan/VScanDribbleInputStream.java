package com.zalleto.reader.vscan;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;

/**
 * An implementation of a tag reader's dribble input stream for the V-Scan.
 *
 */
public class VScanDribbleInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    /** The reader. */
   private VScanReader reader = null;

    /**
     * Instantiates a new v scan dribble input stream.
     *
     * @param reader the reader
     */
    VScanDribbleInputStream(VScanReader reader) {
        this.reader = reader;
    }

    /* (non-Javadoc)
     * @see com.zalleto.io.ReadingInputStream#read()
     */
    @Override
    public ReadingEvent read() throws IOException {
        // The ISO protocol request is sent on every read, before the line is read.
        // Lines that do not start with STX are skipped by reading again.
        char[] line;
        do {
            reader.setISODumpProtocol();
            line = reader.readLineArray();
        } while (line[0] != 0x02);

        String hex = VScanReader.convertDecimalToHex(String.valueOf(line, 1, 15));
        try {
            // The reading is stamped with the time it was received here, not with a time from the
            // device. A tag that will not parse becomes an IOException.
            return new ReadingEvent(this, new TagReading(hex, new Date()));
        } catch (TagParseException ex) {
            throw new IOException("Unparseable input from VScan");
        }
    }

    /* (non-Javadoc)
     * @see com.zalleto.io.ReadingInputStream#eof()
     */
    @Override
    public boolean eof() throws IOException {
        return false;
    }

    /* (non-Javadoc)
     * @see com.zalleto.io.ReadingInputStream#close()
     */
    @Override
    public void close() throws IOException {
        reader.close();
    }
}
