// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Radio regulations, each with the numeric code the reader reports. */
public enum CAENRFIDRFRegulations {
    ETSI_302208(0),
    ETSI_300220(1),
    FCC_US(2),
    MALAYSIA(3),
    JAPAN(4),
    KOREA(5),
    AUSTRALIA(6),
    CHINA(7),
    TAIWAN(8),
    SINGAPORE(9);

    private final short value;

    CAENRFIDRFRegulations(int value) {
        this.value = (short) value;
    }

    public short getshortValue() {
        return value;
    }
}
