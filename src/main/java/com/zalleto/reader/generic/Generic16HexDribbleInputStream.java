/*
 * Turns the text lines a reader produces into reading events for a continuous feed. A line
 * starting with Session opens a new lot, and any other line is parsed as a tag reading stamped
 * with the current time. Lines that fail to parse are skipped.
 */
package com.zalleto.reader.generic;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.AbstractReader;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;

public class Generic16HexDribbleInputStream extends AbstractReadingInputStream {

    private AbstractReader reader;
    
    public Generic16HexDribbleInputStream(AbstractReader reader) {
        this.reader = reader;
    }
    
    @Override
    public ReadingEvent read() throws IOException {
        while (true) {
            String hex = reader.readLine(-1);
            if (hex.startsWith("Session")) {
                return new ReadingEvent(this, this.getLotFactory().getNewLot());
            } else {
                try {
                    return new ReadingEvent(this, new TagReading(hex, new Date()));
                } catch (TagParseException ex) {}
            }
            // If we couldn't parse it, try reading the next line.
        }
    }

    @Override
    public boolean eof() throws IOException {
        // It never reports end of stream, so callers keep calling read until they close the
        // stream.
        return false;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

}
