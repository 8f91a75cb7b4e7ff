// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
package javax.comm;

import java.util.EventListener;

/** Receives the events a serial port was asked to report. */
public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent event);
}
