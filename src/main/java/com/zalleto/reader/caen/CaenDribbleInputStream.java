/*
 * Live stream that wraps each TagReading from CaenReader.nextTagReading in a ReadingEvent. eof()
 * is always false, so reading goes on until the caller stops or closes the stream. close() closes
 * the underlying reader.
 */
package com.zalleto.reader.caen;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CaenDribbleInputStream extends AbstractReadingInputStream {

    private CaenReader reader;
    
    CaenDribbleInputStream(CaenReader reader) {
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws IOException {
        try {
            // nextTagReading declares InterruptedException, so this call can wait for the next
            // tag.
            TagReading r = reader.nextTagReading();
            return new ReadingEvent(this, r);
        } catch (InterruptedException ex) {
            Logger.getLogger(CaenDribbleInputStream.class.getName()).log(Level.SEVERE, null, ex);
            // Turns an interruption into an InterruptedIOException, which fits the IOException
            // that read() declares.
            throw new InterruptedIOException();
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
