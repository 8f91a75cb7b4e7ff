/*
 * Turns a DeisterCommand into the bytes put on the wire. The frame is two 0xFF bytes, then 0xFD,
 * the destination and source addresses, then the escaped body with its checksum, then 0xFE. The
 * checksum covers 0xFD, both addresses and the unescaped body, and it is appended low byte first.
 * Escaping is applied only after the checksum, so the checksum is computed over the raw values.
 */
package com.zalleto.reader.deister;

import org.apache.poi.util.ArrayUtil;

public class DBUSHelper {
    public static byte[] constructCommandPacket (DeisterCommand command) {
        int dst = 0x3F;
        int src = 0x11;
        byte[] dummy = new byte[] { (byte)0xFF, (byte)0xFF }; // always static
        // 0xFD equals DeisterReader.SOC, and the closing 0xFE equals DeisterReader.STOP.
        byte[] preamble = new byte[] { (byte)0xFD, (byte)dst, (byte)src };
        byte[] body = command.getByteArray();

        CRC crc = new CRC();
        // The start byte and both addresses are included in the checksum even though they are sent
        // unescaped.
        crc.calc((short)0xFD);
        crc.calc((short)dst);
        crc.calc((short)src);
        for (int i = 0; i < body.length; i++)
            crc.calc((short)body[i]);
        byte[] unshifted = new byte[body.length+2];
        ArrayUtil.arraycopy(body, 0, unshifted, 0, body.length);
        unshifted[body.length] = crc.getLSB();
        unshifted[body.length+1] = crc.getMSB();

        // shift the CRC'd bytes and concat to the gateway headers
        byte[] shifted = shiftBytes(unshifted);
        // The extra slot holds the trailing 0xFE written below. The end byte is never escaped, so
        // it remains the only unescaped 0xFE after the header.
        byte[] send = new byte[dummy.length + preamble.length + shifted.length + 1];
        ArrayUtil.arraycopy(dummy, 0, send, 0, dummy.length);
        ArrayUtil.arraycopy(preamble, 0, send, dummy.length, preamble.length);
        ArrayUtil.arraycopy(shifted, 0, send, dummy.length + preamble.length, shifted.length);
        send[send.length - 1] = (byte)0xFE;

        if (DeisterReader.DEBUG) {
            System.out.print("SEND: ");
            for (int i = 0; i < send.length; i++) {
                System.out.print(Integer.toHexString(0xFF & send[i]));
                System.out.print("|");
            }
            System.out.println("");
        }
        
        return send;
    }

    /**
     * Replaces each framing byte with 0xF8 followed by a code from 0 to 3, the inverse of
     * DeisterReader.translateShiftByte. The first pass counts these bytes to size the result
     * exactly. For example, {0x01, 0xFE} becomes {0x01, 0xF8, 0x03}, three bytes from two.
     */
    private static byte[] shiftBytes (byte[] in) {
        int c = 0;
        for (byte b : in) {
            if (b == (byte)0xF8 || b == (byte)0xFB || b == (byte)0xFD || b == (byte)0xFE) c++;
        }
        byte[] r = new byte[in.length + c];
        int o = 0;
        for (byte b : in) {
            switch (b) {
                case (byte)0xF8:
                    r[o++]=(byte)0xF8;
                    r[o++]=(byte)0x00;
                    break;
                case (byte)0xFB:
                    r[o++]=(byte)0xF8;
                    r[o++]=(byte)0x01;
                    break;
                case (byte)0xFD:
                    r[o++]=(byte)0xF8;
                    r[o++]=(byte)0x02;
                    break;
                case (byte)0xFE:
                    r[o++]=(byte)0xF8;
                    r[o++]=(byte)0x03;
                    break;
                default:
                    r[o++]=b;
                    break;
            }
        }
        return r;
    }
}
