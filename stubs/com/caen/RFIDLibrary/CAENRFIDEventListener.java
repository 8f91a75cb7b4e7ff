// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Receiver of asynchronous tag notifications. */
public interface CAENRFIDEventListener {

    void CAENRFIDTagNotify(CAENRFIDEvent event);
}
