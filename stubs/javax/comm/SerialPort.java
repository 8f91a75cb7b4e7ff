// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
package javax.comm;

import java.util.TooManyListenersException;

/** An open RS-232 port; the constants carry the Communications API values. */
public abstract class SerialPort extends CommPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;
    public static final int FLOWCONTROL_NONE = 0;

    public abstract void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException;

    public abstract void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException;

    public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

    public abstract void removeEventListener();

    public abstract void notifyOnCarrierDetect(boolean enable);

    public abstract void setDTR(boolean dtr);
}
