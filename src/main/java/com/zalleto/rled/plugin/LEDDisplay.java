/*
 * Sends a lot number to an LED display over a serial port. connect() takes a reference to the
 * serial port shared through LEDPlugin.connect() and keeps its output stream. setDisplay() then
 * writes a fixed start byte sequence, the text "LOT " plus the lot number, and a fixed end
 * sequence, and drops any call made within 100 ms of the last send. close() releases the shared
 * port reference.
 */
package com.zalleto.rled.plugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;

public class LEDDisplay {

    /**
     * Null until connect() gets a port; close() does not clear it.
     */
    private OutputStream os;

    LEDDisplay() {
    }

    public void connect() throws IOException {
        // Null when no "portName" setting exists or the port could not be opened; os then stays
        // null and setDisplay() only logs a warning.
        SerialPort port = LEDPlugin.connect();
        if (port != null) {
            try {
                os = port.getOutputStream();
            } catch (IOException ex) {
                Logger.getLogger(LEDDisplay.class.getName()).log(Level.SEVERE,
                        null, ex);
            }
        }
    }
    private long lastSent = -1;

    public void setDisplay(String lotNumber,
            @SuppressWarnings("unused") int headCount) {
        // Ignore another 'setDisplay' within 100 milliseconds
        // of a previous call.
        Date now = new Date();
        // Example: a send at t=1000 ms sets lastSent; a call at t=1080 is dropped, and one at
        // t=1101 is sent.
        if (lastSent == -1 || now.getTime() - lastSent > 100) {
            StringBuilder builder = new StringBuilder("LOT ");
            builder.append(lotNumber);
            // getBytes() encodes with the platform default charset.
            byte[] message = builder.toString().getBytes();
            byte[] start = {0x00, (byte) 0xFF, (byte) 0xFF, 0x01, 0x0B, 0x01,
                (byte) 0xFF, 0x01, 0x30, 0x31, 0x02, (byte) 0xEF, (byte) 0xB1,
                (byte) 0xEF, (byte) 0xA2};
            byte[] end = {(byte) 0xFF, (byte) 0xFF, 0x00};
            if (os == null) {
                Logger.getLogger(LEDDisplay.class.getName()).log(Level.WARNING,
                        "LED display is not connected");
                return;
            }
            try {
                os.write(start);
                os.write(message);
                os.write(end);
                os.flush();
            } catch (IOException ex) {
                Logger.getLogger(LEDDisplay.class.getName()).log(Level.SEVERE,
                        null, ex);
            }
            // Set after the write attempt even when it failed, but not on the early return for a
            // missing stream.
            lastSent = new Date().getTime();
        }
    }

    public void close() {
        LEDPlugin.close();
    }
}
