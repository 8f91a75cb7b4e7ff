package com.zalleto.reader.eromsa;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;

/**
 * Reads a line at a time; lines shorter than 16 characters are skipped and only the last
 * 16 characters of a line are parsed as the hex tag ID, so any leading characters are thrown away.
 *
 */
public class EromsaDribbleInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    private EromsaReader reader;

    EromsaDribbleInputStream(EromsaReader reader) {
        this.reader = reader;
    }
    
    public ReadingEvent read() throws IOException {
        while (true) {
            String line = reader.readLine();

            // Just throw away all junk characters, nice and simple.
            if(line.length() < 16)
                continue;

            // Example: a 20-character line "ABCD0123456789ABCDEF" keeps "0123456789ABCDEF".
            String hex = line.substring(line.length()-16, line.length());

            try {
                return new ReadingEvent(this, new TagReading(TagFactory.parseHex(hex), new Date()));
            } catch (TagParseException ex) {
                // ignore the exception and try to read again
            }
        }
    }

    @Override
    public boolean eof() throws IOException {
        return false;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

}
