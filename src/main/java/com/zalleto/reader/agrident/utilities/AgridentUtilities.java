package com.zalleto.reader.agrident.utilities;

import com.zalleto.reader.agrident.commands.Command;

public class AgridentUtilities {

    /**
     * Prints the first length bytes as unpadded hex joined by "|", so {0x05, 0xAB} prints
     * "0x5|0xab"; a length of 0 prints nothing, not even a newline.
     */
    public static void printBuffer(byte buffer[], int length) {
        for (int i = 0; i < length; i++) {
            System.out.print("0x" + Integer.toHexString(0xFF & buffer[i]));
            if (i < length - 1) {
                System.out.print("|");
            } else {
                System.out.println("");
            }
        }
    }

    // Feeds the 8 bits of b (LSB first) into the CRC-8 register crc
    public static short calcCRC8(short crc, short b) {
        for (int i = 0; i < 8; i++) {

            // DI is the register's low bit xor the next input bit; when set, 0x70 is folded in
            // before the shift and bit 7 is set after it.
            boolean DI = ((crc & 0x01) ^ (b & 0x01)) != 0;

            if (DI) {
                crc ^= 0x70;
                crc >>= 1;
                crc |= 0x80;
            } else {
                crc >>= 1;
                // Clearing bit 7 keeps the register to 8 bits after the shift.
                crc &= 0x7F;
            }

            b >>= 1;
        }

        return crc;
    }

    /**
     * Puts 0x10 before every control-code byte; three input bytes with one control code give four
     * output bytes.
     */
    public static byte[] escape(byte[] data) {
        int extra = 0;
        for (int i = 0; i < data.length; i++) {
            if (Command.isControlCode(data[i])) {
                extra++;
            }
        }

        byte[] r = new byte[data.length + extra];

        for (int i = 0, j = 0; i < data.length;) {
            if (Command.isControlCode(data[i])) {
                r[j++] = Command.DLE;
            }
            r[j++] = data[i++];
        }

        return r;
    }

    /**
     * A DLE is dropped and the byte after it copied as is; the result keeps the input length, so
     * removed escapes leave zero bytes at the end.
     */
    public static byte[] unescape(byte[] data) {
        int i = 0;
        int j = 0;

        byte[] r = new byte[data.length];

        while (i < data.length) {
            if (data[i] == Command.DLE) {
                r[j++] = data[i + 1];
                i += 2;
            } else {
                r[j++] = data[i];
                i++;
            }
        }

        return r;
    }
}
