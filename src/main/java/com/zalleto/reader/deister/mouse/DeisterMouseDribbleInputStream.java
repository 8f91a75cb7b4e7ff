/*
 * Turns a DeisterMouseReader's message queue into a stream of tag reading events. Each read sends
 * a read-block command and then waits on the reader's messages. After any message that is not a
 * serial number reply, it sends the command again, until a tag arrives. A sentinel message, or the
 * reader running out of messages, ends the stream with an IOException, and closing the stream
 * closes the reader.
 */
package com.zalleto.reader.deister.mouse;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.reader.deister.DeisterInputStreamSentinel;
import com.zalleto.reader.deister.DeisterReadBlockCommand;
import com.zalleto.reader.deister.DeisterSNRMessage;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeisterMouseDribbleInputStream extends AbstractReadingInputStream {

    private DeisterMouseReader reader = null;

    DeisterMouseDribbleInputStream(DeisterMouseReader reader) {
        this.reader = reader;
    }

    @Override
    public ReadingEvent read() throws IOException {
        try {
            reader.sendCommand(new DeisterReadBlockCommand());
            Object message = null;
            // re-send the read command until a tag is reported
            while ((message = reader.nextMessage()) != null) {
                if (message instanceof DeisterSNRMessage) {
                    DeisterSNRMessage snr = (DeisterSNRMessage) message;

                    // The reading is stamped with the local time at which the reply is handled,
                    // not when the hardware saw the tag.
                    return new ReadingEvent(this, new TagReading(snr.getTagID(), new Date()));

                } else if (message instanceof DeisterInputStreamSentinel) {
                    throw new IOException("EOF");
                } else {
                    reader.sendCommand(new DeisterReadBlockCommand());
                }
            }
            // A null from nextMessage ends the loop and is reported as EOF, just like the
            // sentinel.
            throw new IOException("EOF");
        } catch (InterruptedException ex) {
            Logger.getLogger(DeisterMouseDribbleInputStream.class.getName()).log(Level.SEVERE, null, ex);
            // The interrupt is rethrown as an InterruptedIOException so that it fits read's
            // IOException signature.
            throw new InterruptedIOException("Interrupted");
        }
    }

    /**
     * Always false; the end of the data is signalled only by the IOException thrown from read.
     */
    public boolean eof() throws IOException {
        return false;
    }

    public void close() throws IOException {
        reader.close();
    }

}
