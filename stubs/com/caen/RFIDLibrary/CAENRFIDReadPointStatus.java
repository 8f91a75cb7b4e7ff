// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Antenna condition reported by CAENRFIDReader.GetReadPointStatus. */
public enum CAENRFIDReadPointStatus {
    STATUS_GOOD,
    STATUS_POOR,
    STATUS_BAD
}
