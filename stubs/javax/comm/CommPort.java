// Stand-in for javax.comm (Java Communications API 2.0, not served by any registry): called members only, port work handed to jSerialComm.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An open communications port. */
public abstract class CommPort {

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();
}
