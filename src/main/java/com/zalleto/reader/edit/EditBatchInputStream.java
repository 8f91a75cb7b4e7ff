/*
 * Turns the device's line output into reading events for a batch download. Each read writes one
 * prompt byte, reads a line, drops a leading code point 2 and parses the rest as an ISO 24631 tag
 * reading. The first reading that parses is held back so that a Lot event dated from it comes out
 * first. Lines that fail to parse are skipped and the loop prompts again.
 */
package com.zalleto.reader.edit;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

public class EditBatchInputStream extends AbstractReadingInputStream {

    private EditReader reader;
    private boolean started = false;
    /**
     * Holds the first tag event while the lot event is returned in its place; the next read hands
     * it out.
     */
    private ReadingEvent cachedReadingEvent = null;
    /**
     * Once set, every parsed reading is returned directly and no further lot is made.
     */
    private boolean lotSent = false;

    public EditBatchInputStream(EditReader reader) {
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws IOException {
        // A cached event is drained before anything is written, so that call sends no prompt byte.
        if(cachedReadingEvent != null) {
            ReadingEvent e = cachedReadingEvent;
            cachedReadingEvent = null;
            return e;
        }

        while(true) {
            // 0x05 is sent only on the first pass; every later pass, including a retry after a
            // failed parse, sends 0x06.
            if(! started) {
                reader.getOutputStream().write(0x05);
                reader.getOutputStream().flush();
                started = true;
            } else {
                reader.getOutputStream().write(0x06);
                reader.getOutputStream().flush();
            }

            String line = reader.readLine(5000);

            if(line.codePointAt(0) == 2)
                line = line.substring(1);

            try {
                TagReading r = TagReading.parseISO24631(line);
                r.setSource(reader);

                ReadingEvent e = new ReadingEvent(this, r);

                // Example: the first good line returns a Lot event carrying r's date, and the next
                // call returns r's event from the cache.
                if(lotSent)
                    return e;
                else {
                    lotSent = true;
                    cachedReadingEvent = e;
                    Lot l = getLotFactory().getNewLot(r.getDate());
                    return new ReadingEvent(this, l);
                }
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
