/*
 * Turns presses of a button on the shared serial port's carrier-detect line into new-lot reading
 * events. The constructor takes a port reference from LEDPlugin, and the first read attaches a
 * port listener that counts debounced rising edges. Each read blocks until a press is counted,
 * consumes it and returns an event for a new lot from the lot factory. close detaches the listener
 * and releases the reference.
 */
package com.zalleto.led.plugin;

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

class LotButtonInputStream extends AbstractReadingInputStream implements ReadingInputStream {

    private boolean started = false;
    private SerialPort serialPort = null;    
    
    /**
     * Monitor shared by read and the serial listener thread for access to presses.
     */
    final Object pressed = new Object();
    /**
     * Accepted presses not yet turned into lots; guarded by pressed.
     */
    private int presses = 0;

    LotButtonInputStream()
    {
        this.serialPort = LEDPlugin.connect();
    }

    /**
     * Time of the last carrier-detect change that passed the 10-second window, or -1 before the
     * first one.
     */
    private long timestamp = -1;

    /**
     * @see com.zalleto.io.ReadingInputStream#read()
     */
    public ReadingEvent read() throws java.io.IOException {

        ReadingEvent r;

        if (serialPort == null)
            throw new IOException("No serial port is open");
        if (!started)
            lazyStart();
        if (!started)
            throw new IOException("Serial port already has a listener attached");

        // Blocks until the serial listener has counted a press; each press yields one new lot.
        synchronized(pressed)
        {
            try {
                // Looping on the count stops wakeups without a press from producing lots, and
                // still serves presses counted before read began waiting.
                while (presses == 0)
                    pressed.wait();
                presses--;
                r = new ReadingEvent(this,getLotFactory().getNewLot());
            } catch (InterruptedException ex) {
                Logger.getLogger(LotButtonInputStream.class.getName()).log(Level.SEVERE, null, ex);
                // An interrupt while waiting is logged and then surfaces as
                // InterruptedIOException.
                throw new InterruptedIOException();
            }
        }

        return r;
    }  

    public boolean eof() throws IOException {
        // Always reports more to come; read simply blocks until the next press.
        return false;
    }

    /**
     * @see com.zalleto.io.ReadingInputStream#close()
     */
    public void close() throws java.io.IOException {
        // Only a started stream has attached a listener to the port.
        if (started)
            serialPort.removeEventListener();
        LEDPlugin.close();
        started = false;
    }

    private static int eventCount = 0;    

    private void lazyStart()
    {
        try{
            serialPort.addEventListener(new SerialPortEventListener() {

                public void serialEvent(SerialPortEvent spe) {
                    if (spe.getEventType() == SerialPortEvent.CTS)
                    {
                        // not important
                    }
                    else if (spe.getEventType() == SerialPortEvent.CD)
                    {
                        // Counts every carrier-detect change; the field is static, so the count
                        // spans all instances.
                        eventCount++;
                        Date d = new Date();
                        // Ignore carrier-detect changes within 10 seconds of the last accepted one
                        if (timestamp == -1 || d.getTime() - timestamp > 10000)
                        {
                            timestamp = d.getTime();
                            // A falling edge that passes the window resets timestamp without
                            // counting. For example, a press at 0 s counts, a release at 0.2 s is
                            // ignored, and a release at 11 s restarts the window, so a press at 15
                            // s is ignored.
                            if (spe.getNewValue())
                            {
                                synchronized(pressed)
                                {
                                    presses++;
                                    // Wakes one read waiting on pressed.
                                    pressed.notify();
                                }
                            }
                        }
                    }
                }
            });
            // Enables the carrier-detect events the listener handles; without this no presses
            // arrive.
            serialPort.notifyOnCarrierDetect(true);
            serialPort.setDTR(true);
            // Left false if a listener is already attached, so read() throws.
            started = true;
        } catch (TooManyListenersException ex) {
            Logger.getLogger(LotButtonInputStream.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
