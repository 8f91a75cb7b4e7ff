/*
 * Turns presses of a button wired to a serial port's carrier-detect line into a blocking stream of
 * reading events. The constructor takes a share of the port through ReadButtonPlugin.connect. The
 * first read registers a port listener, and that listener sets a pending flag and notifies the
 * pressed monitor on each accepted press. read waits on that monitor, clears the flag and returns
 * an event holding an empty TagReading. close drops the listener and gives the share back.
 */
package com.zalleto.plugin.readbutton;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagReading;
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

class ReadButtonInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    /**
     * Set only after the listener is registered, so read calls lazyStart again on each call until
     * registration succeeds.
     */
    private boolean started = false;
    private SerialPort serialPort = null;
    /**
     * Monitor guarding pressedPending: the port listener notifies on it and read waits on it.
     */
    final Object pressed = new Object();
    /**
     * Time in milliseconds of the last accepted carrier-detect change; -1 means none has been seen
     * yet.
     */
    private long timestamp = -1;
    /**
     * A flag, not a counter, so several presses before the next read produce a single event.
     */
    private boolean pressedPending = false;

    ReadButtonInputStream() throws IOException {
        serialPort = ReadButtonPlugin.connect();
        // connect counts a connection only when it returns a port, so a failed constructor leaves
        // nothing to release.
        if (serialPort == null) {
            throw new IOException("Read button port not open");
        }
    }

    @Override
    public ReadingEvent read() throws IOException {
        if (!started) {
            lazyStart();
            if (!started) {
                throw new IOException("Read button listener could not be registered");
            }
        }
        synchronized (pressed) {
            try {
                // The loop re-checks the flag after each wake-up and skips waiting entirely when a
                // press is already pending.
                while (!pressedPending) {
                    pressed.wait();
                }
                pressedPending = false;
                TagReading t = new TagReading();
                return new ReadingEvent(this, t);
            } catch (InterruptedException ex) {
                Logger.getLogger(ReadButtonInputStream.class.getName()).log(Level.SEVERE, null, ex);
                // An interrupted wait is reported to the caller as an InterruptedIOException.
                throw new InterruptedIOException();
            }
        }

    }

    @Override
    public boolean eof() throws IOException {
        // The stream never reports an end; read returns only on a press or by throwing.
        return false;
    }

    @Override
    public void close() throws IOException {
        if (started) {
            serialPort.removeEventListener();
        }
        // Returns the connection taken in the constructor; the plugin closes the port itself when
        // its count reaches zero.
        ReadButtonPlugin.close();
        started = false;
    }
    private static int eventCount = 0;

    private void lazyStart() {
        try {
            serialPort.addEventListener(
                    new SerialPortEventListener() {
                @Override
                public void serialEvent(SerialPortEvent spe) {
                    // Only carrier-detect changes matter; every other serial event type is
                    // ignored.
                    if (spe.getEventType() == SerialPortEvent.CD) {
                        eventCount++;
                        Date date = new Date();
                        // ignore presses within two seconds of the last one
                        if (timestamp == -1 || ((date.getTime() - timestamp) > 2000)) {
                            // The window restarts on any accepted change, high or low: changes at
                            // 0, 1500 and 2500 ms are accepted, dropped and accepted, since 1500
                            // is not over 2000 but 2500 is.
                            timestamp = date.getTime();
                            // Only a change to high counts as a press.
                            if (spe.getNewValue()) {
                                synchronized (pressed) {
                                    pressedPending = true;
                                    pressed.notify();
                                }
                            }
                        }
                    }
                }
            });
            // Carrier-detect events reach the listener only once this notification is switched on.
            serialPort.notifyOnCarrierDetect(true);
            serialPort.setDTR(true);
            started = true;
        } catch (TooManyListenersException ex) {
            Logger.getLogger(ReadButtonInputStream.class.getName()).log(Level.SEVERE, null, ex);
        }


    }
}
