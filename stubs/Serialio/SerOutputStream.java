// Stand-in for the Serialio library (not served by any registry): called members only, port work handed to jSerialComm.
package Serialio;

import java.io.IOException;
import java.io.OutputStream;

/** Writes to an open port; each write returns when the bytes are handed to the driver. */
public class SerOutputStream extends OutputStream {

    private final com.fazecast.jSerialComm.SerialPort port;

    public SerOutputStream(SerialPort port) throws IOException {
        if (!(port instanceof SerialPortLocal)) {
            throw new IOException("Serial port not open");
        }
        this.port = ((SerialPortLocal) port).port();
    }

    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        while (len > 0) {
            int n = port.writeBytes(b, len, off);
            if (n < 0) {
                throw new IOException("Cannot write to serial port " + port.getSystemPortPath());
            }
            off += n;
            len -= n;
        }
    }
}
