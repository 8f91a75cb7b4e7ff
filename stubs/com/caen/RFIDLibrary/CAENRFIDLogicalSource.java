// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A named group of read points that inventories and writes together. Only tags placed on one of
 * its read points (CAENRFIDReader.placeTag) are seen.
 */
public class CAENRFIDLogicalSource {

    /** Bit of the InventoryTag flags asking for RSSI values. */
    private static final int FLAG_RSSI = 0x0001;
    /** Bit of the InventoryTag flags asking for each tag's TID. */
    private static final int FLAG_TID = 0x0010;
    /** Air time of one inventory round, so back-to-back rounds do not spin. */
    private static final long ROUND_MILLIS = 50;

    private final CAENRFIDReader reader;
    private final String name;
    private final List<String> readPoints = new ArrayList<String>();
    private CAENRFIDLogicalSourceConstants session = CAENRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S0;
    private int q = 4;

    CAENRFIDLogicalSource(CAENRFIDReader reader, String name, String... readPoints) {
        this.reader = reader;
        this.name = name;
        this.readPoints.addAll(Arrays.asList(readPoints));
    }

    public void SetSession_EPC_C1G2(CAENRFIDLogicalSourceConstants session) throws CAENRFIDException {
        reader.checkConnected();
        if (session == null) {
            throw new CAENRFIDException("No session given");
        }
        this.session = session;
    }

    public void SetQ_EPC_C1G2(int q) throws CAENRFIDException {
        reader.checkConnected();
        if (q < 0 || q > 15) {
            throw new CAENRFIDException("Q out of range 0-15: " + q);
        }
        this.q = q;
    }

    public int GetQ_EPC_C1G2() throws CAENRFIDException {
        reader.checkConnected();
        return q;
    }

    public void AddReadPoint(String readPoint) throws CAENRFIDException {
        reader.checkConnected();
        if (!CAENRFIDReader.READ_POINTS.contains(readPoint)) {
            throw new CAENRFIDException("No such read point: " + readPoint);
        }
        if (readPoints.contains(readPoint)) {
            throw new CAENRFIDException("Read point already in " + name + ": " + readPoint);
        }
        readPoints.add(readPoint);
    }

    public void RemoveReadPoint(String readPoint) throws CAENRFIDException {
        reader.checkConnected();
        if (!readPoints.remove(readPoint)) {
            throw new CAENRFIDException("Read point not in " + name + ": " + readPoint);
        }
    }

    /** Tags on this source's read points, with RSSI and without TID. */
    public CAENRFIDTag[] InventoryTag() throws CAENRFIDException {
        return InventoryTag(new byte[0], (short) 0, (short) 0, (short) FLAG_RSSI);
    }

    /**
     * Tags on this source's read points whose EPC holds the first maskLength bits of mask from bit
     * position on. A tag on two read points is reported once per read point.
     */
    public CAENRFIDTag[] InventoryTag(byte[] mask, short maskLength, short position, short flags)
            throws CAENRFIDException {
        reader.checkConnected();
        if (maskLength < 0 || position < 0 || maskLength > mask.length * 8) {
            throw new CAENRFIDException("Bad mask");
        }
        try {
            Thread.sleep(ROUND_MILLIS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        List<CAENRFIDTag> found = new ArrayList<CAENRFIDTag>();
        if (!reader.answersC1G2()) {
            // The simulated tags are C1G2 and stay silent under other protocols.
            return new CAENRFIDTag[0];
        }
        Date now = new Date();
        for (CAENRFIDReader.FieldTag t : CAENRFIDReader.tagsOn(readPoints)) {
            byte[] epc = t.epc();
            if (!matches(epc, mask, maskLength, position)) {
                continue;
            }
            short rssi = (flags & FLAG_RSSI) != 0 ? t.rssi : 0;
            byte[] tid = (flags & FLAG_TID) != 0 && t.tid().length > 0 ? t.tid() : null;
            found.add(new CAENRFIDTag(epc, this, t.readPoint, rssi, tid, now));
        }
        return found.toArray(new CAENRFIDTag[found.size()]);
    }

    /**
     * Writes length bytes of data at byte address of the given bank (0 reserved, 1 EPC with CRC and
     * PC in its first 4 bytes, 2 TID, 3 user) of the first tag on this source's read points whose
     * EPC equals tag.GetId().
     */
    public void WriteTagData_EPC_C1G2(CAENRFIDTag tag, short bank, short address, short length, byte[] data)
            throws CAENRFIDException {
        reader.checkConnected();
        if (data == null || length < 0 || data.length < length) {
            throw new CAENRFIDException("Fewer data bytes than length " + length);
        }
        byte[] id = tag.GetId();
        for (CAENRFIDReader.FieldTag t : CAENRFIDReader.tagsOn(readPoints)) {
            if (Arrays.equals(t.epc(), id)) {
                t.write(bank, address, length, data);
                return;
            }
        }
        throw new CAENRFIDException("Tag not found");
    }

    private static boolean matches(byte[] epc, byte[] mask, int maskLength, int position) {
        if (position + maskLength > epc.length * 8) {
            return maskLength == 0;
        }
        for (int i = 0; i < maskLength; i++) {
            if (bit(epc, position + i) != bit(mask, i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean bit(byte[] b, int index) {
        return (b[index / 8] & (0x80 >> (index % 8))) != 0;
    }

    @Override
    public String toString() {
        return name + " " + readPoints;
    }
}
