// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
// Ports are named by their system path (e.g. /dev/ttyS0); any existing device path, such as a pty, is accepted too.
package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/** Names a port that can be opened. */
public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;

    private final String name;

    private CommPortIdentifier(String name) {
        this.name = name;
    }

    /** The machine's serial ports as jSerialComm lists them. */
    public static Enumeration getPortIdentifiers() {
        Vector<CommPortIdentifier> ids = new Vector<CommPortIdentifier>();
        for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
            ids.add(new CommPortIdentifier(p.getSystemPortPath()));
        }
        return ids.elements();
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        if (name != null) {
            for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
                if (name.equals(p.getSystemPortPath()) || name.equals(p.getSystemPortName())) {
                    return new CommPortIdentifier(name);
                }
            }
            if (new File(name).exists()) {
                return new CommPortIdentifier(name);
            }
        }
        throw new NoSuchPortException("no such port: " + name);
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    /** Opens the port, trying again for up to timeout ms while it cannot be opened. */
    public CommPort open(String appName, int timeout) throws PortInUseException {
        com.fazecast.jSerialComm.SerialPort port;
        try {
            port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
        } catch (RuntimeException ex) {
            throw new PortInUseException(name + ": " + ex.getMessage());
        }
        long deadline = System.currentTimeMillis() + timeout;
        while (!port.openPort()) {
            if (System.currentTimeMillis() >= deadline) {
                throw new PortInUseException("cannot open " + name + " (error " + port.getLastErrorCode() + ")");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new PortInUseException("interrupted while opening " + name);
            }
        }
        return new JSerialCommPort(port);
    }
}
