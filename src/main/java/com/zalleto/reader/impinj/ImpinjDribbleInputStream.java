/*
 * Adapts an ImpinjReader to a reading stream. The first read starts inventory, each read wraps the
 * reader's next reading in an event, and closing stops inventory before closing the reader.
 */
package com.zalleto.reader.impinj;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

class ImpinjDribbleInputStream extends AbstractReadingInputStream {

    private ImpinjReader r;
    
    private boolean started = false;
    
    public ImpinjDribbleInputStream(ImpinjReader r) {
        this.r = r;
    }
    
    @Override
    public ReadingEvent read() throws IOException {
        if (!started) {
            r.startInventory();
            started = true;
        }
        return new ReadingEvent(this, r.nextReading());
    }

    @Override
    public boolean eof() throws IOException {
        return false;
    }

    @Override
    public void close() throws IOException {
        try {
            // Any failure to stop is ignored, so close still reaches r.close().
            r.stop();
        } catch (Exception e) {}
        r.close();
    }
    
}
