// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

import java.util.Arrays;
import java.util.Date;

/**
 * A tag as seen by an inventory, or one built by the caller to address a write. A caller-built
 * tag has no antenna, TID, RSSI or time stamp.
 */
public class CAENRFIDTag {

    private final byte[] id;
    private final CAENRFIDLogicalSource source;
    private final String antenna;
    private final short rssi;
    private final byte[] tid;
    private final Date timeStamp;

    /** The first length bytes of id are the tag's EPC. */
    public CAENRFIDTag(byte[] id, short length, CAENRFIDLogicalSource source) {
        this(Arrays.copyOf(id, Math.min(length, id.length)), source, null, (short) 0, null, null);
    }

    CAENRFIDTag(byte[] id, CAENRFIDLogicalSource source, String antenna, short rssi, byte[] tid, Date timeStamp) {
        this.id = id;
        this.source = source;
        this.antenna = antenna;
        this.rssi = rssi;
        this.tid = tid;
        this.timeStamp = timeStamp;
    }

    public byte[] GetId() {
        return id.clone();
    }

    /** Null unless the inventory asked for the TID and the tag has one. */
    public byte[] GetTID() {
        return tid == null ? null : tid.clone();
    }

    /** The read point that saw the tag, e.g. "Ant2". */
    public String GetAntenna() {
        return antenna;
    }

    public short GetRSSI() {
        return rssi;
    }

    public Date GetTimeStamp() {
        return timeStamp == null ? null : new Date(timeStamp.getTime());
    }

    CAENRFIDLogicalSource getSource() {
        return source;
    }
}
