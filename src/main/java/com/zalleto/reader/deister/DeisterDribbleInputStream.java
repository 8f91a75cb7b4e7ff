package com.zalleto.reader.deister;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Streams tag readings from the reader's message queue, one per read call.
 */
class DeisterDribbleInputStream extends AbstractReadingInputStream {
    private DeisterReader reader = null;
    
    public DeisterDribbleInputStream(DeisterReader reader) {
        this.reader = reader;
    }
    
    /**
     * Blocks until the next SNR message, skipping all other types; the monitor's end-of-input
     * sentinel ends the stream with an IOException. The timestamp is the local time of this call,
     * not a value from the reader.
     */
    @Override
    public ReadingEvent read() throws IOException {
        DeisterMessage message;
        try {
            do {
                message = reader.nextMessage();
                if (message == null || message instanceof DeisterInputStreamSentinel) throw new IOException("EOF");
            } while (!(message instanceof DeisterSNRMessage));
            
            DeisterSNRMessage snr = (DeisterSNRMessage)message;
            return new ReadingEvent(this, new TagReading(snr.getTagID(), new Date()));
        } catch (InterruptedException ex) {
            Logger.getLogger(DeisterDribbleInputStream.class.getName()).log(Level.SEVERE, null, ex);
            throw new InterruptedIOException("Interrupted");
        }
    }

    @Override
    public boolean eof() throws IOException {
        // Never reports end of stream.
        return false;
    }

    @Override
    public void close() throws IOException {
        // Closing the stream closes the whole reader, including its endpoint and monitor thread.
        reader.close();
    }
    
}
