package com.zalleto.rled.plugin;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * An implementation of ReadingInputStream, which is normally used to read tag
 * data from a multi-read reader. This little Reader listens to a COM port, and
 * every time the carrier detect line is raised it'll manufacture a Lot object.
 */
class LotButtonInputStream extends AbstractReadingInputStream
        implements ReadingInputStream {

    private boolean started = false;
    private SerialPort serialPort = null;
    
    // monitor that read() waits on until the lot button is pressed
    final Object pressed = new Object();
    /**
     * Accepted presses not yet turned into lots; guarded by pressed.
     */
    private int presses = 0;
    /**
     * Time of the last accepted carrier-detect change, or -1 before the first one.
     */
    private long timestamp = -1;

    LotButtonInputStream() {
        // Takes a share of the shared port, which close() gives back. The port is null if none is
        // configured.
        serialPort = LEDPlugin.connect();
    }

    /**
     * Blocks until the button is pressed, then returns a new lot from the lot factory. It never
     * returns a tag reading.
     */
    public ReadingEvent read() throws IOException {
        if (!started) {
            // The serial listener is added on the first read, not in the constructor.
            if (serialPort == null) {
                throw new IOException("No serial port configured");
            }
            lazyStart();
            if (!started) {
                throw new IOException("Serial port listener could not be added");
            }
        }

        ReadingEvent r;
        synchronized (pressed) {
            try {
                // Each press counted by the listener yields one new lot.
                while (presses == 0) {
                    pressed.wait();
                }
                presses--;
                r = new ReadingEvent(this, getLotFactory().getNewLot());
            } catch (InterruptedException ex) {
                Logger.getLogger(LotButtonInputStream.class.getName()).log(Level.SEVERE,
                        null, ex);
                // Runner treats InterruptedIOException as a quiet end of session rather than a
                // read error.
                throw new InterruptedIOException();
            }
        }
        return r;
    }

    public boolean eof() throws IOException {
        // The button never runs out, so the Runner loop ends only through stop() or an exception.
        return false;
    }

    public void close() throws IOException {
        if (started) {
            serialPort.removeEventListener();
        }
        LEDPlugin.close();
        // Clearing started makes a later read() call lazyStart() again.
        started = false;
    }
    // The lot button is connected to port DCD; carrier detect events
    // are counted here.
    private static int eventCount = 0;

    private void lazyStart() {
        try {
            serialPort.addEventListener(new SerialPortEventListener() {

                public void serialEvent(SerialPortEvent spe) {

                    switch (spe.getEventType()) {
                        case SerialPortEvent.DATA_AVAILABLE:
                            break;
                        case SerialPortEvent.CD:
                            // a button press was detected with
                            // notifyOnCarrierDetect(true)
                            eventCount++;
                            // A button press may send a series of CD changes
                            // in rapid succession; only the first is passed on.
                            // No other event is accepted for 10 seconds.
                            Date d = new Date();
                            // Every CD change in the window is dropped, and an accepted change to
                            // low also restarts the 10 s window without waking the reader.
                            // Example: a press at 0 s wakes read(), and changes up to 10 s later
                            // are ignored.
                            if (timestamp == -1 || d.getTime() - timestamp > 10000) {
                                timestamp = d.getTime();
                                if (spe.getNewValue()) {
                                    synchronized (pressed) {
                                        presses++;
                                        pressed.notify();
                                    }
                                }
                            }

                            break;

                        default:
                            // other events are ignored
                            break;
                    }
                }
            });
            // Without this call no CD events reach the listener.
            serialPort.notifyOnCarrierDetect(true);
            serialPort.setDTR(true);
            // started stays false if adding the listener fails, so the next read() tries again.
            started = true;
        } catch (TooManyListenersException ex) {
            Logger.getLogger(LotButtonInputStream.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }
}
