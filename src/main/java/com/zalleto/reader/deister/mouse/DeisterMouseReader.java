/*
 * Specialises DeisterReader for the USB HID model. It supplies its own DeisterMouseEndpoint
 * through getEndpoint, so the connector given to the constructor is only handed on to the
 * superclass. Dribble streams poll the reader with read-block commands. getInventory polls for
 * about a second and returns at most one tag.
 */
package com.zalleto.reader.deister.mouse;

import com.zalleto.connector.Connector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.deister.DBUSEndpoint;
import com.zalleto.reader.deister.DeisterMessage;
import com.zalleto.reader.deister.DeisterReadBlockCommand;
import com.zalleto.reader.deister.DeisterReader;
import com.zalleto.reader.deister.DeisterSNRMessage;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Date;

public class DeisterMouseReader extends DeisterReader {

    /**
     * Created together with the reader, so each reader instance owns exactly one HID endpoint.
     */
    private DeisterMouseEndpoint endpoint = new DeisterMouseEndpoint();

    /**
     * Construct a new Deister mouse reader.
     */
    public DeisterMouseReader(Connector connector) {
        super(connector);
    }

    @Override
    protected DBUSEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new DeisterMouseDribbleInputStream(this);
    }

    @Override
    public UHFTagID[] getInventory() throws IOException {
        ArrayList<TagID> ids = new ArrayList<TagID>();
        // Stale queued messages are discarded first, so that only replies to the commands sent
        // below are counted.
        clearMessages();
        long t = new Date().getTime();
        // Elapsed time is checked only before each command, and each wait can last up to 1000 ms,
        // so the call can take close to two seconds. A reply that is not a serial number just
        // leads to another command.
        while ((new Date().getTime() - t) <= 1000) {
            sendCommand(new DeisterReadBlockCommand());
            try {
                // read next with timeout of 1 sec...
                DeisterMessage m = nextMessage(1000);
                if (m instanceof DeisterSNRMessage) {
                    DeisterSNRMessage snr = (DeisterSNRMessage) m;
                    ids.add(snr.getTagID());
                    // Stops at the first tag, so the result holds either zero or one ID.
                    break;
                }
            } catch (InterruptedException ex) {
                throw new InterruptedIOException("interrupted!");
            }
        }
        // An empty array comes back when no tag replied within the time window.
        return ids.toArray(new UHFTagID[ids.size()]);
    }

}
