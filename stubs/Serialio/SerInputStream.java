// Stand-in for the Serialio library (not served by any registry): called members only, port work handed to jSerialComm.
package Serialio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from an open port. read() returns -1 when the receive timeout passes with no byte, and after
 * abort() or close(); with timeout -1 (the default) it waits for data.
 */
public class SerInputStream extends InputStream {

    private final com.fazecast.jSerialComm.SerialPort port;
    private volatile int rcvTimeout = -1;
    private volatile boolean aborted = false;

    public SerInputStream(SerialPort port) throws IOException {
        if (!(port instanceof SerialPortLocal)) {
            throw new IOException("Serial port not open");
        }
        this.port = ((SerialPortLocal) port).port();
    }

    /** Receive timeout in ms; -1 means none. */
    public void setRcvTimeout(int ms) {
        rcvTimeout = ms;
    }

    /** Makes a waiting read() return -1 (within about 100 ms), and every later one. */
    public void abort() {
        aborted = true;
    }

    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) == 1 ? b[0] & 0xFF : -1;
    }

    /** Waits for the first byte as read() does, then returns what has arrived, up to len bytes. */
    public int read(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }
        int timeout = rcvTimeout;
        long deadline = System.currentTimeMillis() + timeout;
        while (!aborted) {
            // waits up to SerialPortLocal.READ_SLICE_MS for a byte
            int n = port.readBytes(b, len, off);
            if (n > 0) {
                return n;
            }
            if (n < 0) {
                throw new IOException("Cannot read from serial port " + port.getSystemPortPath());
            }
            if (timeout >= 0 && System.currentTimeMillis() >= deadline) {
                break;
            }
        }
        return -1;
    }

    public int available() throws IOException {
        int n = port.bytesAvailable();
        if (n < 0) {
            throw new IOException("Cannot read from serial port " + port.getSystemPortPath());
        }
        return n;
    }

    public void close() throws IOException {
        aborted = true;
    }
}
