/*
 * Marks the end of a command's packets; reading loops stop here.
 */
package com.zalleto.reader.mti.implementation;

public class EndReportPacket extends ReportPacket {

    EndReportPacket() {
        super();
    }

    EndReportPacket(int[] frame) {
        super(frame);
    }
}
