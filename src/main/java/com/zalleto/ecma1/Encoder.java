package com.zalleto.ecma1;

/**
 * Packs an official number into the 12 bytes of an ECMA1 tag, six bits a character: 0 ends the
 * number, 1-10 are the digits and 11-36 the letters. At most 15 characters fit, so the lowest bit
 * of the last byte stays free for the tag's own use; other characters are left out.
 */
public class Encoder {

    private static final String CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int LENGTH = 12;
    private static final int MAX_CHARACTERS = 15;

    public byte[] encode(String officialNumber) {
        byte[] data = new byte[LENGTH];
        int bit = 0;
        String number = officialNumber == null ? "" : officialNumber.toUpperCase();
        for (int i = 0; i < number.length() && bit < MAX_CHARACTERS * 6; i++) {
            int code = CHARACTERS.indexOf(number.charAt(i)) + 1;
            if (code == 0) {
                continue;
            }
            for (int b = 5; b >= 0; b--, bit++) {
                if ((code >> b & 1) == 1) {
                    data[bit / 8] |= 0x80 >> (bit % 8);
                }
            }
        }
        return data;
    }

    public String decode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int bit = 0; bit + 6 <= data.length * 8 && sb.length() < MAX_CHARACTERS; ) {
            int code = 0;
            for (int b = 0; b < 6; b++, bit++) {
                code = code << 1 | (data[bit / 8] >> (7 - bit % 8) & 1);
            }
            if (code == 0 || code > CHARACTERS.length()) {
                break;
            }
            sb.append(CHARACTERS.charAt(code - 1));
        }
        return sb.toString();
    }
}
