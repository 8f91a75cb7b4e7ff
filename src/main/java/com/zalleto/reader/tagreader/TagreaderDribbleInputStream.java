/*
 * Yields one reading event for each line from the reader that parses as a decimal tag ID. Each
 * reading is timestamped when it is received and carries the reader as its source. The stream
 * never reports end of input, and closing it closes the reader.
 */
package com.zalleto.reader.tagreader;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;

public class TagreaderDribbleInputStream extends AbstractReadingInputStream {
    
    private TagreaderReader reader;

    public TagreaderDribbleInputStream(TagreaderReader reader) {
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws IOException {
        // One decimal tag ID per line. A line that fails to parse is skipped by reading again.
        while (true) {
            String line = reader.readLine();
            TagReading r;
            try {
                r = new TagReading(TagFactory.parseDecimal(line), new Date());
                r.setSource(reader);
                return new ReadingEvent(this, r);
            } catch (TagParseException ex) {
                // Skip malformed reads
            }
        }
    }

    @Override
    public boolean eof() throws IOException {
        // Reads are open-ended: read() returns only with a parsed reading or when the reader's
        // readLine throws.
        return false;
    }

    @Override
    public void close() throws IOException {
        this.reader.close();
    }
    
}
