// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A simulated reader with read points Ant0 to Ant3 and logical sources Source_0 to Source_3
 * (Source_0 starts with Ant0). Settings are kept as given; nothing is sent anywhere.
 *
 * Tests put tags in the field with the static placeTag, removeTag and clearField. The field is
 * shared by every reader in the JVM; a source's InventoryTag reports the tags on its read points
 * and WriteTagData_EPC_C1G2 changes their memory.
 */
public class CAENRFIDReader {

    static final List<String> READ_POINTS = Arrays.asList("Ant0", "Ant1", "Ant2", "Ant3");

    private static final List<FieldTag> FIELD = new ArrayList<FieldTag>();

    private CAENRFIDPort port;
    private String address;
    private boolean connected = false;
    private final CAENRFIDLogicalSource[] sources = new CAENRFIDLogicalSource[4];
    private CAENRFIDProtocol protocol = CAENRFIDProtocol.CAENRFID_EPC_C1G2;
    private int power = 1000;
    private short lbtMode = 0;
    private short rfChannel = 0;

    public CAENRFIDReader() {
        sources[0] = new CAENRFIDLogicalSource(this, "Source_0", "Ant0");
        for (int i = 1; i < sources.length; i++) {
            sources[i] = new CAENRFIDLogicalSource(this, "Source_" + i);
        }
    }

    /**
     * Puts a tag with the given EPC (an even number of bytes, at most 62) and TID (may be null) on
     * a read point, answering with the given RSSI.
     */
    public static void placeTag(String readPoint, byte[] epc, byte[] tid, short rssi) {
        if (!READ_POINTS.contains(readPoint)) {
            throw new IllegalArgumentException("No such read point: " + readPoint);
        }
        synchronized (FIELD) {
            FIELD.add(new FieldTag(readPoint, epc, tid, rssi));
        }
    }

    /** Takes the tags with this EPC off a read point; false when there was none. */
    public static boolean removeTag(String readPoint, byte[] epc) {
        boolean removed = false;
        synchronized (FIELD) {
            for (FieldTag t : new ArrayList<FieldTag>(FIELD)) {
                if (t.readPoint.equals(readPoint) && Arrays.equals(t.epc(), epc)) {
                    removed |= FIELD.remove(t);
                }
            }
        }
        return removed;
    }

    /** Empties the field. */
    public static void clearField() {
        synchronized (FIELD) {
            FIELD.clear();
        }
    }

    static List<FieldTag> tagsOn(Collection<String> readPoints) {
        List<FieldTag> tags = new ArrayList<FieldTag>();
        synchronized (FIELD) {
            for (FieldTag t : FIELD) {
                if (readPoints.contains(t.readPoint)) {
                    tags.add(t);
                }
            }
        }
        return tags;
    }

    /** Records the port and address; the address is an IP address or host for TCP, a port name for RS232. */
    public void Connect(CAENRFIDPort port, String address) throws CAENRFIDException {
        if (connected) {
            throw new CAENRFIDException("Already connected");
        }
        if (port == null || address == null || address.isEmpty()) {
            throw new CAENRFIDException("No port or address given");
        }
        this.port = port;
        this.address = address;
        connected = true;
    }

    public void Disconnect() throws CAENRFIDException {
        connected = false;
    }

    void checkConnected() throws CAENRFIDException {
        if (!connected) {
            throw new CAENRFIDException("Reader not connected");
        }
    }

    boolean answersC1G2() {
        return protocol == CAENRFIDProtocol.CAENRFID_EPC_C1G2 || protocol == CAENRFIDProtocol.CAENRFID_MULTYPROTOCOL;
    }

    public CAENRFIDLogicalSource[] GetSources() throws CAENRFIDException {
        checkConnected();
        return sources.clone();
    }

    public void SetProtocol(CAENRFIDProtocol protocol) throws CAENRFIDException {
        checkConnected();
        if (protocol == null) {
            throw new CAENRFIDException("No protocol given");
        }
        this.protocol = protocol;
    }

    public CAENRFIDProtocol GetProtocol() throws CAENRFIDException {
        checkConnected();
        return protocol;
    }

    /** Power in mW. */
    public void SetPower(int power) throws CAENRFIDException {
        checkConnected();
        if (power < 0) {
            throw new CAENRFIDException("Negative power: " + power);
        }
        this.power = power;
    }

    public int GetPower() throws CAENRFIDException {
        checkConnected();
        return power;
    }

    /** 1 turns listen-before-talk on, 0 off. */
    public void SetLBTMode(short mode) throws CAENRFIDException {
        checkConnected();
        if (mode != 0 && mode != 1) {
            throw new CAENRFIDException("LBT mode must be 0 or 1: " + mode);
        }
        this.lbtMode = mode;
    }

    public short GetLBTMode() throws CAENRFIDException {
        checkConnected();
        return lbtMode;
    }

    public void SetRFChannel(short channel) throws CAENRFIDException {
        checkConnected();
        if (channel < 0) {
            throw new CAENRFIDException("Negative channel: " + channel);
        }
        this.rfChannel = channel;
    }

    public short GetRFChannel() throws CAENRFIDException {
        checkConnected();
        return rfChannel;
    }

    public String GetFirmwareRelease() throws CAENRFIDException {
        checkConnected();
        return "simulated";
    }

    public CAENRFIDRFRegulations GetRFRegulation() throws CAENRFIDException {
        checkConnected();
        return CAENRFIDRFRegulations.ETSI_302208;
    }

    public CAENRFIDReaderInfo GetReaderInfo() throws CAENRFIDException {
        checkConnected();
        return new CAENRFIDReaderInfo("Simulated reader", port + ":" + address);
    }

    /** GOOD for one of the reader's read points, BAD for any other name. */
    public CAENRFIDReadPointStatus GetReadPointStatus(String readPoint) throws CAENRFIDException {
        checkConnected();
        return READ_POINTS.contains(readPoint) ? CAENRFIDReadPointStatus.STATUS_GOOD : CAENRFIDReadPointStatus.STATUS_BAD;
    }

    @Override
    public String toString() {
        return "CAENRFIDReader " + (connected ? port + " " + address : "not connected");
    }

    /** A tag in the field: memory banks 0 reserved, 1 CRC + PC + EPC, 2 TID, 3 user. */
    static final class FieldTag {

        private static final int MAX_EPC_BYTES = 62;
        private static final int USER_BYTES = 64;

        final String readPoint;
        final short rssi;
        private final byte[][] banks = new byte[4][];

        FieldTag(String readPoint, byte[] epc, byte[] tid, short rssi) {
            if (epc == null || epc.length % 2 != 0 || epc.length > MAX_EPC_BYTES) {
                throw new IllegalArgumentException("EPC must be whole 16-bit words, at most " + MAX_EPC_BYTES + " bytes");
            }
            this.readPoint = readPoint;
            this.rssi = rssi;
            banks[0] = new byte[8];
            banks[1] = new byte[4 + MAX_EPC_BYTES];
            System.arraycopy(epc, 0, banks[1], 4, epc.length);
            setEpcWords(epc.length / 2);
            banks[2] = tid == null ? new byte[0] : tid.clone();
            banks[3] = new byte[USER_BYTES];
        }

        /** The EPC length in words sits in the top 5 bits of the PC word. */
        private void setEpcWords(int words) {
            banks[1][2] = (byte) ((banks[1][2] & 0x07) | (words << 3));
        }

        synchronized byte[] epc() {
            int words = (banks[1][2] & 0xff) >> 3;
            return Arrays.copyOfRange(banks[1], 4, 4 + words * 2);
        }

        synchronized byte[] tid() {
            return banks[2].clone();
        }

        /** A write past the current EPC end of bank 1 (and not to the PC) lengthens the EPC to cover it. */
        synchronized void write(int bank, int address, int length, byte[] data) throws CAENRFIDException {
            if (bank < 0 || bank >= banks.length) {
                throw new CAENRFIDException("No such memory bank: " + bank);
            }
            if (address < 0 || address + length > banks[bank].length) {
                throw new CAENRFIDException("Write outside memory bank " + bank);
            }
            int epcEnd = 4 + epc().length;
            System.arraycopy(data, 0, banks[bank], address, length);
            if (bank == 1 && address >= 4 && address + length > epcEnd) {
                setEpcWords((address + length - 4 + 1) / 2);
            }
        }
    }
}
