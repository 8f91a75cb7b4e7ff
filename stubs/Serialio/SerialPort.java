// Stand-in for the Serialio library (not served by any registry): called members only, port work handed to jSerialComm.
package Serialio;

import java.io.IOException;

/** An open serial port. */
public interface SerialPort {

    void close() throws IOException;
}
