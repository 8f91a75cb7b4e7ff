/*
 * Drives an LED sign by writing framed text commands to the plugin's shared serial port. connect
 * must succeed first: it takes the port from LEDPlugin.connect and keeps its output stream, and
 * close gives that reference back. Each command is framed as <IDnn>, a data packet, a two-digit
 * XOR checksum and <E>, then sent with CRLF and followed by a 200 ms pause. Messages to display 0
 * are wrapped in a preamble and a postamble packet. setDisplay limits lot and count updates to one
 * per 100 ms.
 */
package com.zalleto.plugin.tagreaderdisplay;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;

public class LEDDisplay {
    private OutputStream os;
    private static int MAX_WIDTH = 13;
    
    LEDDisplay() {
    }
    
    /**
     * Manual check that connects and writes "1" to display 1; it throws IOException if the port is
     * not configured or cannot be opened.
     */
    public static void main(String[] args) throws IOException {
        LEDDisplay d = new LEDDisplay();
        d.connect();
        d.displayMessage(1, "1");
    }
    
    public void connect() throws IOException {
        SerialPort port = LEDPlugin.connect();
        if (port != null) {
            try {
                os = port.getOutputStream();
            } catch (IOException ex) {
                Logger.getLogger(LEDDisplay.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        } else {
            throw new IOException("LED display port not open");
        }
    }
    
    /**
     * Time in milliseconds of the last update setDisplay sent, or -1 before the first one.
     */
    private long lastSent = -1;

    public void setDisplay(String lotNumber, int headCount) {
        Date now = new Date();
        // Updates that come within 100 ms of the previous one are dropped, not queued, so a later
        // call is needed before the newest values appear.
        if (lastSent == -1 || now.getTime() - lastSent > 100) {
            String message = this.buildMessage(lotNumber, headCount);
            this.displayMessage(0, message);
            lastSent = new Date().getTime();
        }
    }
    
    public void close() {
        LEDPlugin.close();
    }
    
    public void deleteAll() {
        String dataPacket = "<D*>";
        String checksum = this.buildChecksum(dataPacket);
        this.writeString(String.format("<ID00>%s%s<E>", dataPacket, checksum));
    }
    
    public void sendPreamble(int displayID) {
        String message = "<BE>";
        String checksum = this.buildChecksum(message);
        this.writeString(String.format("<ID%02d>%s%s<E>", displayID, message, checksum));
    }
    
    public void sendPostamble(int displayID) {
        // 06 equals what buildChecksum gives for <BF>: 0x3C ^ 0x42 ^ 0x46 ^ 0x3E = 0x06.
        this.writeString(String.format("<ID%02d><BF>06<E>", displayID));
    }
    
    /**
     * Synchronized, so the preamble, message and postamble of one call are not interleaved with
     * those of another displayMessage or displayRawMessage call on the same instance.
     */
    public synchronized void displayMessage(int displayID, String message) {
        String dataPacket = String.format("<L1><PA><FA><MA><WC><FK>%s", message);
        String checksum = this.buildChecksum(dataPacket);
        String send = String.format("<ID%02d>%s%s<E>", displayID, dataPacket, checksum);
        if (displayID == 0) {
            this.sendPreamble(displayID);
        }
        this.writeString(send);
        if (displayID == 0) {
            this.sendPostamble(0);
        }
    }
    
    public synchronized void displayRawMessage(int displayID, String message) {
        String dataPacket = String.format("<L1><PA>%s", message);
        String checksum = this.buildChecksum(dataPacket);
        String send = String.format("<ID%02d>%s%s<E>", displayID, dataPacket, checksum);
        if (displayID == 0) {
            this.sendPreamble(displayID);
        }
        this.writeString(send);
        if (displayID == 0) {
            this.sendPostamble(0);
        }
    }
    
    public String buildMessage(String lotNumber, int headCount) {
        // Pads the lot number to at least 4 characters and the count to at least 8; lot "7" with
        // 25 head gives <AC>Lot    7<CD>      25.
        return String.format("<AC>Lot %4s<CD>%8d", lotNumber, headCount);
    }
    
    // XOR of all characters, as at least two upper-case hex digits
    private String buildChecksum(String message) {
        // For "<D*>" the result is 0x3C ^ 0x44 ^ 0x2A ^ 0x3E = 0x6C, giving "6C"; a result below
        // 0x10, such as 0x6, is padded to "06".
        int checksum = 0;
        for (int i = 0; i < message.length(); i++) {
            checksum ^= message.codePointAt(i);
        }
        String r = Integer.toHexString(checksum).toUpperCase();
        if (r.length() < 2) {
            return String.format("0%s", r);
        }
        return r;
    }
    
    private void writeString(String str) {
        // Nothing is sent while connect() has not opened the port.
        if (os == null) {
            return;
        }
        try {
            this.os.write(str.getBytes());
            this.os.write("\r\n".getBytes());
            this.os.flush();
            try {
                // Every write blocks the caller for 200 ms, so rotate's five writes take at least
                // one second.
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                Logger.getLogger(LEDDisplay.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (IOException ex) {
            Logger.getLogger(LEDDisplay.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
