// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** How Connect reaches the reader. */
public enum CAENRFIDPort {
    CAENRFID_RS232,
    CAENRFID_TCP
}
