// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
package javax.comm;

import java.util.EventObject;

/** A change on a serial port; for line events the new value is the line's state after the change. */
public class SerialPortEvent extends EventObject {

    public static final int DATA_AVAILABLE = 1;
    public static final int CTS = 3;
    public static final int CD = 6;

    private final int eventType;
    private final boolean newValue;

    public SerialPortEvent(SerialPort source, int eventType, boolean newValue) {
        super(source);
        this.eventType = eventType;
        this.newValue = newValue;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
