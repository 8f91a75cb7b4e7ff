/*
 * Reads lines from the reader, parses each as a decimal tag ID and returns it as a reading stamped
 * with the current time and sourced from this reader. Lines that fail to parse are skipped, so
 * read keeps reading until one succeeds. eof is always false, and close closes the shared reader.
 */
package com.zalleto.reader.edit;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.util.Date;

public class EditDribbleInputStream extends AbstractReadingInputStream {

    private EditReader reader;

    public EditDribbleInputStream(EditReader reader) {
        this.reader = reader;
    }
    
    @Override
    public ReadingEvent read() throws IOException {
        while (true) {
            String line = reader.readLine();

            try {
                TagReading r = new TagReading(TagFactory.parseDecimal(line), new Date());
                r.setSource(reader);
                return new ReadingEvent(this, r);
            } catch(TagParseException ex) {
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
