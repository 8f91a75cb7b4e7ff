/*
 * Decodes an inventory report frame. The fixed fields come from frame positions 18 to 25 through
 * MTIHelper.extractInt, and the tag data from position 26 onward. The data length comes from the
 * header's information length and the padding count in the flags.
 */
package com.zalleto.reader.mti.implementation;

public class InventoryReportPacket extends ReportPacket {

    private int nbRSSI;

    private int wbRSSI;

    private int RSSI;

    private int logicalAntenna;

    private int anaCtrl;

    private int[] data;

    private static int RPT_FLAG_CRC_INVALID = 0x01;

    private static int RPT_FLAG_ANA_CTRL = 0x02;

    private static int RPT_FLAG_TID_DATA = 0x0C;

    private static int RPT_FLAG_PADDING = 0xC0;

    InventoryReportPacket(int[] frame) {
        super(frame);
        nbRSSI = MTIHelper.extractInt(frame, 18, 18);
        wbRSSI = MTIHelper.extractInt(frame, 19, 19);
        RSSI = MTIHelper.extractInt(frame, 22, 23);
        logicalAntenna = MTIHelper.extractInt(frame, 24, 25);

        anaCtrl = MTIHelper.extractInt(frame, 20, 21);

        // padding byte count sits in the top two flag bits
        int dataLength = ((getInformationLength() - 3) * 4 - ((getFlags() & RPT_FLAG_PADDING) >> 6));
        data = new int[dataLength];

        // The frame must hold at least 26 + dataLength entries, or arraycopy throws.
        System.arraycopy(frame, 26, data, 0, dataLength);
    }

    /**
     * @return the nbRSSI
     */
    public int getNBRSSI() {
        return nbRSSI;
    }

    /**
     * @return the wbRSSI
     */
    public int getWBRSSI() {
        return wbRSSI;
    }

    /**
     * @return the RSSI
     */
    public int getRSSI() {
        return RSSI;
    }

    /**
     * @return the data
     */
    public int[] getData() {
        // Returns the internal array, so changes made by a caller show in this packet.
        return data;
    }

    /**
     * @return the logicalAntenna
     */
    public int getLogicalAntenna() {
        return logicalAntenna;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(super.toString());
        // RSSI is printed with a leading minus sign.
        b.append(String.format("\nNB RSSI: 0x%02x\nWB RSSI: 0x%02x\nRSSI: -%d\n\nLogical antenna: %d\nana_ctrl: 0x%04x\n",
                getNBRSSI(), getWBRSSI(), getRSSI(), getLogicalAntenna(), anaCtrl));
        b.append("\t");
        for (int i = 0; i < data.length; i++) {
            b.append(String.format("%02x ", data[i]));
        }
        return b.toString();
    }
}
