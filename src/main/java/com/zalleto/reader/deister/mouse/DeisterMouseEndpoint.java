/*
 * Talks to the reader as a USB HID device through the hidapi bindings, whose native library is
 * loaded once when the class is initialised. connect opens a device matching the fixed vendor and
 * product IDs. sendCommand wraps the DBUS packet in a two-byte report header and writes it. read
 * hands out payload bytes one at a time from a buffer that is refilled with a whole HID report
 * when it runs dry. close releases the device and clears the handle, so a later connect opens it
 * again.
 */
package com.zalleto.reader.deister.mouse;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDManager;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.reader.deister.DBUSEndpoint;
import com.zalleto.reader.deister.DBUSHelper;
import com.zalleto.reader.deister.DeisterCommand;
import com.zalleto.reader.deister.DeisterReader;

import java.io.IOException;

import org.apache.poi.util.ArrayUtil;

/**
 * A DBUSEndpoint implementation for communicating with a Deister reader over
 * USB as a HID device.
 */
public class DeisterMouseEndpoint implements DBUSEndpoint {

    private HIDDevice device = null;
    /**
     * Size of the buffer that each incoming HID report is read into.
     */
    private static final int MAX_PACKET_LENGTH = 256;

    private static final int VENDOR_ID = 0x1d0e;
    private static final int PRODUCT_ID = 0x2103;

    static {
        ClassPathLibraryLoader.loadNativeHIDLibrary();
    }

    DeisterMouseEndpoint() {

    }

    @Override
    public void sendCommand(DeisterCommand command) throws IOException {

        if (device == null) {
            throw new IOException("Not connected");
        }

        byte[] frame = DBUSHelper.constructCommandPacket(command);

        // two header bytes: 0x01 followed by the frame length
        byte[] send = new byte[frame.length + 2];
        send[0] = 0x01;
        // The frame length is cast to a single byte, so this header field only holds lengths up to
        // 255.
        send[1] = (byte) frame.length;
        ArrayUtil.arraycopy(frame, 0, send, 2, frame.length);

        // With debug on, the outgoing report is printed as hex bytes separated by bars, without
        // leading zeros; for example 0x05 prints as 5.
        if (DeisterReader.DEBUG) {
            System.out.print("SEND: ");
            for (int i = 0; i < send.length; i++) {
                System.out.print(Integer.toHexString(0xff & send[i]));
                System.out.print("|");
            }
            System.out.println("");
        }
        device.write(send);
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        if (device == null) {
            HIDManager myHidManager = HIDManager.getInstance();
            // Passing a null serial number lets hidapi take the first attached device with these
            // IDs.
            device = myHidManager.openById(VENDOR_ID, PRODUCT_ID, null);
            if (device == null) {
                throw new ConnectorConnectionError("Cannot find device");
            }
        }
    }

    @Override
    public void close() throws IOException {
        try {
            if (device != null) {
                device.close();
            }
        } finally {
            // Clearing the handle in finally drops it even if closing the device throws.
            device = null;
        }
    }

    /**
     * Both fields start at -1, so they are equal and the first read fetches a report.
     * bufferPosition indexes the next byte to return, and bufferLength marks the end of the
     * current payload.
     */
    private int bufferPosition = -1;
    private int bufferLength = -1;
    private byte[] buffer = new byte[MAX_PACKET_LENGTH];

    @Override
    public int read() throws IOException {
        // This is a loop so that a report with a zero payload length (bufferLength 2, position 2)
        // is skipped and another one is read. For example, a report 01 03 a b c gives bufferLength
        // 5, and the next three calls return a, b and c before a fresh report is fetched.
        while (bufferPosition == bufferLength) {
            // fetch a new report; the second byte holds the payload length
            device.read(buffer);
            int len1 = buffer[0];
            int len2 = buffer[1];

            bufferLength = len2 + 2;
            bufferPosition = 2;
        }
        // Masking returns the byte as 0 to 255 instead of a negative value.
        return 0xff & buffer[bufferPosition++];
    }

}
