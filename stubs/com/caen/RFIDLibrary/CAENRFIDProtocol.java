// Stand-in for the CAEN RFID library (com.caen.RFIDLibrary, not served by any registry): called members only, a simulated reader with no device I/O.
package com.caen.RFIDLibrary;

/** Air protocols; the simulated tags answer to EPC C1G2 and multi-protocol only. */
public enum CAENRFIDProtocol {
    CAENRFID_ISO18000_6b,
    CAENRFID_EPC119,
    CAENRFID_ISO18000_6a,
    CAENRFID_EPC_C1G1,
    CAENRFID_EPC_C1G2,
    CAENRFID_MULTYPROTOCOL
}
