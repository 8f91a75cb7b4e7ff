/*
 * Being an end packet, it also stops every loop that tests for EndReportPacket.
 */
package com.zalleto.reader.mti.implementation;

public class ErrorReportPacket extends EndReportPacket {

}
