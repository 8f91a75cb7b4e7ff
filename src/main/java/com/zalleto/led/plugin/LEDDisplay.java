/*
 * Drives a serial LED display. connect borrows the plugin's shared serial port and keeps its
 * output stream. setDisplay writes the lot number and a three-digit count one character per frame,
 * then sends a strobe frame. close returns the port reference; every frame is five bytes ending in
 * a checksum, and write errors are dropped.
 */
package com.zalleto.led.plugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;

public class LEDDisplay {

    /**
     * Stays null until connect obtains a port, and until then setDisplay does nothing.
     */
    private OutputStream os;

    LEDDisplay() {
    }

    public void connect() throws IOException {
        SerialPort port = LEDPlugin.connect();
        if (port != null)
        {
            try {
                os = port.getOutputStream();

            }
            catch (IOException ex) {
                Logger.getLogger(LEDDisplay.class.getName()).log(Level.SEVERE, null, ex);
            }            
        }
    }

    public void setDisplay(String lotNumber, int headCount) {
        if (os == null)
        {
            return;
        }
        
        // "NEW" leaves segments 7 to 4 as they were. Any other lot number fills them from its
        // first four characters, so "AB12" puts 'A' on segment 7 and '2' on segment 4.
        if (!lotNumber.equals("NEW"))
        {
            for (int i = 0; i < lotNumber.length() && i != 4; i++)
            {
                setCharacter(7-i, (byte)lotNumber.charAt(i));
            }
        }


        // The count is zero-padded, so 7 becomes "007" and goes to segments 3, 2 and 1. Counts
        // above 999 keep only their first three digits.
        String headCountString = String.format("%03d", headCount);

        for (int i = 0; i < headCountString.length() && i != 3; i++)
        {
            setCharacter(3-i, (byte)headCountString.charAt(i));
        }

        strobe();
    }

    private void setCharacter(int segment, byte character)
    {
        byte[] command = new byte[5];

        command[0] = 0x0D;
        command[1] = (byte) segment;
        command[2] = 0x41;
        command[3] = (byte) character;
        command[4] = checksum(command);

        try {
            os.write(command);
            os.flush();
        }
        catch (IOException e) {
            // do nothing
        }
    }

    private void strobe()
    {
        byte[] command = new byte[5];

        command[0] = 0x0D;
        command[1] = 0x08;
        command[2] = 0x53;
        command[3] = (byte)0x01;
        command[4] = checksum(command);

        try {
            os.write(command);
            os.flush();
        }
        catch (IOException e) {
            // do nothing
        }
    }

    private byte checksum(byte[] command)
    {
        // Makes the five bytes sum to 0 mod 256; for example 0x0D + 7 + 0x41 + '1' (0x31) = 134,
        // so the checksum is 122.
        return (byte)((256 - (command[0] + command[1] + command[2] + command[3])) % 256);
    }

    public void close() {
        LEDPlugin.close();
    }
}
