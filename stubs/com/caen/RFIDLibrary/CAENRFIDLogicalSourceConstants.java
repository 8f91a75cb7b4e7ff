// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** EPC C1G2 inventory sessions for CAENRFIDLogicalSource.SetSession_EPC_C1G2. */
public enum CAENRFIDLogicalSourceConstants {
    EPC_C1G2_SESSION_S0
}
