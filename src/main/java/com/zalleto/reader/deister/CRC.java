/*
 * Running 16-bit checksum kept as two 8-bit halves and fed one byte at a time. DBUSHelper appends
 * its two bytes to outgoing frames. DeisterMonitor feeds it every received byte, including the
 * trailing checksum, and accepts a frame only when both halves end at zero.
 */
package com.zalleto.reader.deister;

class CRC {

    private short crcL = 0;
    private short crcH = 0;

    public void calc (short b) {
        short tmp = crcL;
        crcL = crcH;
        crcH = tmp;
        // Masking with 0xff keeps only the low 8 bits of b, so a sign-extended negative byte such
        // as (short)(byte)0xFE gives the same result as 0x00FE.
        tmp = (short)(0xff & (b ^ crcH));
        tmp = (short)(0xff & (tmp ^ (tmp << 4)));
        crcL = (short)(0xff & (crcL ^ (tmp >> 4)));
        crcL = (short)(0xff & (crcL ^ (tmp << 3)));
        crcH = (short)(0xff & (tmp ^ (tmp >> 5)));
    }

    /**
     * Callers use this after feeding a whole frame plus its two checksum bytes, so zero marks an
     * intact frame.
     */
    public boolean isZero() {
        return crcL == 0 && crcH == 0;
    }

    public byte getLSB() {
        return (byte)crcL;
    }

    public byte getMSB() {
        return (byte)crcH;
    }
}
