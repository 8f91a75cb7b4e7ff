// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
// The port returned by CommPortIdentifier.open: a jSerialComm port, so the name may be a real device or a pty.
// Carrier-detect events come from jSerialComm's LISTENING_EVENT_CARRIER_DETECT, the new value from getDCD().
// A pty has no modem lines; a test can raise the event as the hardware would with
// ((JSerialCommPort) port).fireCarrierDetect(true), which reaches the listener only after notifyOnCarrierDetect(true).
package javax.comm;

import com.fazecast.jSerialComm.SerialPortDataListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class JSerialCommPort extends SerialPort {

    private final com.fazecast.jSerialComm.SerialPort port;
    private volatile SerialPortEventListener listener;
    private volatile boolean carrierDetect;

    JSerialCommPort(com.fazecast.jSerialComm.SerialPort port) {
        this.port = port;
        // reads wait for at least one byte, as a Communications API stream with no receive timeout does
        port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING
                | com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
    }

    public InputStream getInputStream() throws IOException {
        return port.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return port.getOutputStream();
    }

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        int stop;
        switch (stopBits) {
            case 1:
                stop = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
                break;
            case 2:
                stop = com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS;
                break;
            case 3:
                stop = com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS;
                break;
            default:
                throw new UnsupportedCommOperationException("stop bits " + stopBits);
        }
        // data bits 5..8 and parity 0..4 (none, odd, even, mark, space) have the same values in both APIs
        if (!port.setComPortParameters(baudRate, dataBits, stop, parity)) {
            throw new UnsupportedCommOperationException("cannot set " + baudRate + "/" + dataBits + "/"
                    + parity + "/" + stopBits + " on " + port.getSystemPortPath());
        }
    }

    /** Mode bits as in the Communications API: 1 RTS/CTS in, 2 RTS/CTS out, 4 XON/XOFF in, 8 XON/XOFF out. */
    public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
        int mode = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED;
        if ((flowControl & 1) != 0) {
            mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_RTS_ENABLED;
        }
        if ((flowControl & 2) != 0) {
            mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_CTS_ENABLED;
        }
        if ((flowControl & 4) != 0) {
            mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED;
        }
        if ((flowControl & 8) != 0) {
            mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
        }
        if (!port.setFlowControl(mode)) {
            throw new UnsupportedCommOperationException("cannot set flow control " + flowControl);
        }
    }

    public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
        if (this.listener != null) {
            throw new TooManyListenersException();
        }
        this.listener = listener;
    }

    public void removeEventListener() {
        listener = null;
    }

    public void notifyOnCarrierDetect(boolean enable) {
        carrierDetect = enable;
        port.removeDataListener();
        if (enable) {
            port.addDataListener(new SerialPortDataListener() {

                public int getListeningEvents() {
                    return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_CARRIER_DETECT;
                }

                public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
                    fireCarrierDetect(port.getDCD());
                }
            });
        }
    }

    /**
     * Passes a carrier-detect change with the given new line state to the listener, if one is added
     * and notifyOnCarrierDetect(true) was called. The hardware path calls it; a test may call it for a pty.
     */
    public void fireCarrierDetect(boolean newValue) {
        SerialPortEventListener l = listener;
        if (carrierDetect && l != null) {
            l.serialEvent(new SerialPortEvent(this, SerialPortEvent.CD, newValue));
        }
    }

    public void setDTR(boolean dtr) {
        if (dtr) {
            port.setDTR();
        } else {
            port.clearDTR();
        }
    }

    public void close() {
        carrierDetect = false;
        listener = null;
        port.removeDataListener();
        port.closePort();
    }
}
