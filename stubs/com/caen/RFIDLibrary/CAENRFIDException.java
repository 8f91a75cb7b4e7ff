// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Raised by reader and source calls; the text says what went wrong. */
public class CAENRFIDException extends Exception {

    public CAENRFIDException(String error) {
        super(error);
    }

    public String getError() {
        return getMessage();
    }
}
