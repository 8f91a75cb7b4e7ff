// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Tag notification passed to a CAENRFIDEventListener; the simulated reader never sends one. */
public class CAENRFIDEvent {
}
