/*
 * UHFReader for a device reached through a DBUSEndpoint. connect opens the endpoint, starts a
 * DeisterMonitor thread, and waits for a reply to a version request. Commands go out through the
 * endpoint, and replies come back through the monitor's queue, which writeTag and getInventory
 * poll. clearMessages and nextMessage need connect to have created the monitor first. close closes
 * the endpoint, then interrupts and joins the monitor thread.
 */
package com.zalleto.reader.deister;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagID;
import com.zalleto.reader.AbstractUHFReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeisterReader extends AbstractUHFReader implements UHFReader {

    /**
     * When true, DBUSHelper and DeisterMonitor print every sent and received frame in hex to
     * standard output.
     */
    public static boolean DEBUG = false;

    /**
     * Framing bytes. SHFT prefixes an escaped byte, SOM starts a received frame, 0xFD (SOC) starts
     * sent frames and aborts a received one, and STOP ends a frame.
     */
    public static final int SHFT = 0xF8;
    public static final int SOM = 0xFB;
    public static final int SOC = 0xFD;
    public static final int STOP = 0xFE;
    
    private Connector connector;
    
    private DeisterMonitor deisterMonitor;

    /**
     * Null when no monitor is running; close relies on this.
     */
    private Thread monitorThread = null;
    
    private String alias;
    
    public DeisterReader(Connector c) {
        this.connector = c;
    }
    
    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new DeisterDribbleInputStream(this);
    }

    /**
     * Gets the raw device io
     * @return raw device io
     * @throws IOException
     */
    InputStream getInputStream() throws IOException {
        return connector.getInputStream();
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        // The endpoint is connected before the monitor starts reading from it.
        getEndpoint().connect();
        deisterMonitor = new DeisterMonitor(this);
        monitorThread = new Thread(deisterMonitor, "DeisterMonitor");
        monitorThread.start();

        boolean connected = false;
        try {
            sendCommand(new DeisterVersionRequestCommand());
        
            DeisterMessage m;
            // Messages of other types are discarded. Each wait lasts at most 5000 ms, and an empty
            // wait fails the connect. The total time is not bounded if other messages keep
            // arriving.
            do {
                m = nextMessage(5*1000);
                if (m == null) throw new ConnectorConnectionError("timeout");
            } while (!(m instanceof DeisterVersionMessage));
            DeisterVersionMessage v = (DeisterVersionMessage)m;
            connected = true;
        } catch (InterruptedException ex) {
            throw new ConnectorConnectionError("interrupted");
        } finally {
            // Any failure path, including a timeout, an interrupt or an IOException from
            // sendCommand, closes the endpoint and stops the monitor. A failed close is only
            // logged, so the original exception still propagates.
            if (!connected) {
                try {
                    close();
                } catch (IOException closeEx) {
                    Logger.getLogger(DeisterReader.class.getName()).log(Level.SEVERE, null, closeEx);
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        // The endpoint is closed before the thread is stopped. join then waits until the monitor's
        // run has returned.
        getEndpoint().close();
        if (monitorThread != null) {
            monitorThread.interrupt();
            try {
                monitorThread.join();
            } catch (InterruptedException ex) {
                Logger.getLogger(DeisterReader.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Clearing the field lets a repeated close skip the thread handling.
            monitorThread = null;
        }
        
    }

    /**
     * Inverse of DBUSHelper.shiftBytes: the code after an SHFT byte maps back to the framing byte.
     * For example, 0x02 gives 0xFD, and any other code gives -1.
     */
    static int translateShiftByte(int code) {
        switch(code) {
            case 0x00: return 0xF8;
            case 0x01: return 0xFB;
            case 0x02: return 0xFD;
            case 0x03: return 0xFE;
        }
        return -1;
    }

    public void sendCommand(DeisterCommand command) throws IOException {
        getEndpoint().sendCommand(command);
    }
    
    public void clearMessages() {
        deisterMonitor.clearMessages();
    }
    
    /**
     * timeout is in milliseconds. Returns null when nothing arrives in time.
     */
    public DeisterMessage nextMessage(int timeout) throws InterruptedException {
        return deisterMonitor.nextMessage(timeout);
    }
    
    public DeisterMessage nextMessage () throws InterruptedException {
        return deisterMonitor.nextMessage();
    }

    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
        try {
            // The start time bounds the whole wait. Unrelated messages are skipped, and the write
            // fails after any 5000 ms wait with no message or once more than 10 seconds have
            // passed since sending.
            long t = new Date().getTime();
            DeisterWriteBlockCommand write = new DeisterWriteBlockCommand(target, id);
            sendCommand(write);
            Date now;
            DeisterMessage response;
            do {
                response = nextMessage(5000);
                now = new Date();
                if (response == null || (now.getTime() - t) > (10*1000)) 
                    throw new TagWriteException("NO RESPONSE");
            } while (!(response instanceof DeisterWriteBlockMessage));
            // Only errors fail the write; alerts in a reply are ignored.
            if (response.hasError()) {
                throw new TagWriteException(response.getErrorDescription());
            }
        } catch (InterruptedException ex) {
            throw new InterruptedIOException("interrupted!");
        }
    }

    @Override
    public TagID[] getInventory() throws IOException {
        ArrayList<TagID> ids = new ArrayList<TagID>();
        // Old queued messages are discarded, so only reads arriving after this call count.
        clearMessages();
        long t = new Date().getTime();
        // Returns at most one tag: the loop stops at the first SNR message. A null from a 1000 ms
        // wait with nothing queued is skipped, and the elapsed-time check then ends the loop with
        // an empty array. Sentinels and other types are skipped the same way.
        while ((new Date().getTime() - t) <= 1000) {
            try {
                DeisterMessage m = nextMessage(1000);
                if (!(m instanceof DeisterSNRMessage)) continue;
                DeisterSNRMessage snr = (DeisterSNRMessage)m;
                ids.add(snr.getTagID());
                break;
            } catch (InterruptedException ex) {
                throw new InterruptedIOException("interrupted!");
            }
        }
        return ids.toArray(new TagID[ids.size()]);
    }

    private DBUSEndpoint endpoint = null;

    protected DBUSEndpoint getEndpoint() {
        // Created on first use over the connector and reused afterwards. run, connect and close
        // all reach the endpoint through this method.
        if (endpoint == null) endpoint = new UDL500Endpoint(connector);
        return endpoint;
    }

    @Override
    public String getAlias() {
        // Without a set alias, the object's default string is used.
        if (alias != null) return alias;
        return this.toString();
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

}
