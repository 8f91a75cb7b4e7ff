// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Model and serial number of a connected reader. */
public class CAENRFIDReaderInfo {

    private final String model;
    private final String serialNumber;

    CAENRFIDReaderInfo(String model, String serialNumber) {
        this.model = model;
        this.serialNumber = serialNumber;
    }

    public String GetModel() {
        return model;
    }

    public String GetSerialNumber() {
        return serialNumber;
    }
}
