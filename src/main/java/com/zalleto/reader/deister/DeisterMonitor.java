/*
 * Runs on its own thread and turns the endpoint's byte stream into typed messages for consumer
 * threads. Each frame is found by syncing on two 0xFF bytes and a SOM. It is unescaped, checked
 * against its checksum, and built through DeisterMessageFactory. The result goes into a blocking
 * queue that DeisterReader reads through nextMessage. When reading fails or the thread is
 * interrupted, a DeisterInputStreamSentinel is queued as the last message and the thread ends.
 */
package com.zalleto.reader.deister;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeisterMonitor implements Runnable {

    private DeisterReader reader;
    
    /**
     * Unbounded, so offer never blocks the reading thread. Messages wait here until taken or
     * cleared.
     */
    private BlockingQueue<DeisterMessage> messageQueue = new LinkedBlockingQueue<>();

    DeisterMonitor(DeisterReader r) {
        this.reader = r;
    }

    public void clearMessages() {
        messageQueue.clear();
    }
    
    /**
     * Blocks with no limit until a message is queued.
     */
    public DeisterMessage nextMessage() throws InterruptedException {
        return messageQueue.take();
    }
    
    public DeisterMessage nextMessage (int timeout) throws InterruptedException {
        // Returns null once the wait of timeout milliseconds ends with nothing queued. connect and
        // writeTag treat that null as a timeout.
        return messageQueue.poll(timeout, TimeUnit.MILLISECONDS);
    }
    
    @Override
    public void run() {
        try {
            // Creates the reader's endpoint now if it does not exist yet; the returned value is
            // not used.
            reader.getEndpoint();
            DeisterMessage message = null;
            while ((message = readMessage()) != null) messageQueue.offer(message);
        } catch (IOException ex) {
            Logger.getLogger(DeisterMonitor.class.getName()).log(Level.SEVERE, null, ex);
            // Waiting consumers then receive this marker instead of blocking forever.
            // DeisterDribbleInputStream turns it into an IOException.
            messageQueue.offer(new DeisterInputStreamSentinel(new int[0]));
        }
    }
    
    /**
     * Reads one DeisterMessage from the InputStream
     * @return the next recognised message
     * @throws IOException 
     */
    public DeisterMessage readMessage() throws IOException {
        // Each pass tries one frame. Thread.interrupted clears the flag, and once it is seen the
        // method ends with the IOException below.
        while (!Thread.interrupted()) {
            // A fresh buffer is used for each frame. Unused slots stay 0, so message constructors
            // that read fixed indexes up to 22 stay inside its 256 entries.
            int[] buffer = new int[256];
            
            // waste time waiting for a couple of 0xff's
            waitFor(0xff, 2);
            // then wait for a SOM token
            if (!waitFor(DeisterReader.SOM)) continue;
            // now start dribbling
            int pos = 0;
            CRC crc = new CRC();
            // The start byte is part of the checksum, as 0xFD is for sent frames.
            crc.calc((short)DeisterReader.SOM);
            boolean shifting = false;
            boolean stop = false;
            
            int i;
            // End of stream leaves stop false, so a partial frame is dropped.
            while ((i = reader.getEndpoint().read()) != -1) {
                if (i == DeisterReader.STOP && !shifting) {
                    stop = true;
                    break;
                }
                // An unescaped start byte in mid-frame abandons the current frame. That byte is
                // already consumed, so the next pass must again see two 0xFF bytes.
                if ((i == DeisterReader.SOM || i == DeisterReader.SOC) && !shifting) break;
                if (i == DeisterReader.SHFT && !shifting) {
                    shifting = true;
                    continue;
                }
                // For example, 0xF8 followed by 0x03 stores 0xFE. An unknown code gives -1.
                if (shifting) i = DeisterReader.translateShiftByte(i);
                // A frame longer than 256 bytes is abandoned without a STOP.
                if (pos == buffer.length) break;
                buffer[pos++] = i;
                // The checksum covers the unescaped bytes, including the two checksum bytes at the
                // end, which is why a good frame ends at zero.
                crc.calc((short)((byte)i));
                shifting = false;
            }
            // so then we have reached a STOP token
            if (stop && crc.isZero()) {
                // now we have a buffer with a DeisterMessage
                try {
                    if (DeisterReader.DEBUG) {
                        System.out.print("RECEIVE: ");
                        for (int ik = 0; ik < buffer.length; ik++) {
                            System.out.print(Integer.toHexString(0xFF & buffer[ik]));
                            System.out.print("|");
                        }
                        System.out.println("");
                    }
                    DeisterMessage message = DeisterMessageFactory.createMessage(buffer);
                    if (message == null) {
                        System.out.println("* Unknown message");
                        continue;
                    }
                    return message;
                } catch (Exception e) {
                    // try again
                    continue;
                }
            } else if (stop) {
                System.out.println("* BAD CRC");
            }
            
        }
        // Reached only after an interrupt ends the loop.
        throw new IOException("No message!");
    }

    private boolean waitFor (int b) throws IOException {
        // Returns false on a mismatch and also on end of stream (-1). End of stream is then caught
        // by the next waitFor(0xff, 2), which throws.
        return reader.getEndpoint().read() == b; 
    }

    /**
     * Returns only after count consecutive matching bytes. Any other byte restarts the count; end
     * of stream (-1) throws an IOException.
     */
    private void waitFor (int b, int count) throws IOException {
        int c2 = 0;
        while (c2 != count) {
            int c = reader.getEndpoint().read();
            if (c == -1) throw new IOException("End of stream");
            if (c == b) {
                c2++;
            } else {
                c2 = 0;
            }
        }
    }
    
}
