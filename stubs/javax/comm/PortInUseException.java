// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
package javax.comm;

/** Thrown when a port cannot be opened, normally because another owner holds it. */
public class PortInUseException extends Exception {

    public PortInUseException(String message) {
        super(message);
    }
}
