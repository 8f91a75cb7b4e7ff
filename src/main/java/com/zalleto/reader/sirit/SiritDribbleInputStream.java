/*
 * Turns the reader's event stream into reading events. The first read() puts the reader into
 * active mode. Each read then blocks until a tag event carries a tag ID, and the reading is
 * stamped with the reader as its source. The stream never reports end of input, and closing it
 * closes the whole reader.
 */
package com.zalleto.reader.sirit;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

public class SiritDribbleInputStream extends AbstractReadingInputStream {

    private SiritReader reader = null;
    private boolean started = false;

    SiritDribbleInputStream(SiritReader reader) {
        super();
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws java.io.IOException {
        if (!this.started) {
            // Switching to active mode sends a command, so a rejected or failed switch throws here
            // and started stays false.
            this.reader.setActive(true);
            this.started = true;
        }
        Event e;
        while (true) {
            e = this.reader.readEvent();
            if (e instanceof TagArrivedEvent) {
                TagArrivedEvent t = (TagArrivedEvent) e;
                // Arrival events without a tag_id, or whose ID failed to parse, are skipped, and
                // so is every other event type.
                if (t.getTagReading() != null) {
                    if (t.getTagReading().getTagID() != null) {
                        TagReading r = t.getTagReading();
                        r.setSource(reader);
                        return new ReadingEvent(this, r);
                    }
                }
            }
        }
    }

    @Override
    public boolean eof() throws IOException {
        return false;
    }

    @Override
    public void close() throws IOException {
        this.reader.close();
    }
}
