// Stand-in for the Serialio library (not served by any registry): called members only, port work handed to jSerialComm.
// The port name may be a real device or a pty (e.g. /dev/pts/3).
package Serialio;

import java.io.IOException;

/** A serial port on this machine, opened with the given configuration. */
public class SerialPortLocal implements SerialPort {

    /** Reads wait at most this long per call, so SerInputStream can check its timeout and abort flag. */
    static final int READ_SLICE_MS = 100;

    private final com.fazecast.jSerialComm.SerialPort port;

    public SerialPortLocal(SerialConfig config) throws IOException {
        try {
            port = com.fazecast.jSerialComm.SerialPort.getCommPort(config.portName);
        } catch (RuntimeException ex) {
            throw new IOException("Invalid serial port " + config.portName, ex);
        }
        if (!port.openPort()) {
            throw new IOException("Cannot open serial port " + config.portName
                    + " (error " + port.getLastErrorCode() + ")");
        }
        int stop = config.stopBits == 2 ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
                : com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
        int flow = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED;
        if (config.hardFlow || config.handshake != 0) {
            flow = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_RTS_ENABLED
                    | com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_CTS_ENABLED;
        }
        // parity codes 0..4 equal jSerialComm's NO, ODD, EVEN, MARK, SPACE_PARITY
        if (!port.setComPortParameters(config.bitRate, config.dataBits, stop, config.parity)
                || !port.setFlowControl(flow)
                || !port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING
                        | com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING, READ_SLICE_MS, 0)) {
            port.closePort();
            throw new IOException("Cannot configure serial port " + config.portName);
        }
    }

    /** System paths of the machine's serial ports. */
    public static String[] getPortList() throws IOException {
        com.fazecast.jSerialComm.SerialPort[] ports = com.fazecast.jSerialComm.SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for (int i = 0; i < ports.length; i++) {
            names[i] = ports[i].getSystemPortPath();
        }
        return names;
    }

    com.fazecast.jSerialComm.SerialPort port() {
        return port;
    }

    public void close() throws IOException {
        port.removeDataListener();
        if (port.isOpen() && !port.closePort()) {
            throw new IOException("Cannot close serial port " + port.getSystemPortPath());
        }
    }
}
