/*
 * Decodes one dataset reply into a 16-bit address and a TagReading. Bytes 0-1 hold the address,
 * bytes 3-10 the tag id, and bytes 12-16 a packed timestamp; bytes 2 and 11 are not read. The tag
 * id becomes a 16-character hex string and the timestamp a Date in the default time zone. If
 * TagReading rejects them with TagParseException, the reading stays null, and getDataSet passes
 * that null into the AgridentDataSet it builds.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.agrident.AgridentDataSet;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GetDatasetResponse extends Response {

    private int address;
    private TagReading reading;

    public GetDatasetResponse(byte[] response) {
        this.address = response[1] & 0xFF;
        this.address += (response[0] & 0xFF) << 8;

        // The reply must hold at least 17 bytes, or the indexing below throws.
        byte[] tag = new byte[8];
        for (int i = 3; i < 11; i += 1) {
            tag[i - 3] = response[i];
        }
        final char[] hex = new char[16];
        int j = 0;
        // Tag bytes are read last to first, each as two uppercase hex digits. For example, tag
        // bytes 01 02 03 04 05 06 07 08 give "0807060504030201".
        for (int i = tag.length - 1; i >= 0; i -= 1) {
            hex[j++] = HEX_CHARS[(tag[i] & 0xF0) >>> 4];
            hex[j++] = HEX_CHARS[tag[i] & 0x0F];
        }
        // Bytes 12-15 form a big-endian value holding, from the lowest bit:
        // month [4 bits], day of month [5 bits], hour [5 bits], min [6 bits] and, from bit 21, sec [6 bits].
        // Byte 16 holds the year as an offset from 2000.
        long timestamp = 0;
        timestamp += (response[15] & 0xFF);
        timestamp += (response[14] & 0xFF) << 8;
        timestamp += (response[13] & 0xFF) << 16;
        timestamp += (response[12] & 0xFF) << 24;
        // The calendar starts at the current time, and milliseconds are never set, so they keep
        // the current value. Calendar is lenient by default, so out-of-range fields such as day 0
        // roll into the neighbouring month.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int month = (int) (timestamp & 0b1111L);
        int day = (int) ((timestamp >> 4) & 0b11111L);
        // Worked example: a packed value of 5363 decodes to month 3 (5363 & 15), day 15, hour 10,
        // minute 0 and second 0. Bit 20 is not read.
        int hour = (int) ((timestamp >> 9) & 0b11111L);
        int min = (int) ((timestamp >> 14) & 0b111111L);
        int sec = (int) ((timestamp >> 21) & 0b111111L);
        int year = 2000 + (response[16] & 0xFF);
        c.set(Calendar.YEAR, year);
        // Month in java starts at zero
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, sec);
        Date d = c.getTime();
        try {
            this.reading = new TagReading(String.valueOf(hex), d);
        } catch (TagParseException ex) {
            this.reading = null;
        }
    }

    public TagReading getTagReading() {
        return this.reading;
    }

    public AgridentDataSet getDataSet() {
        return new AgridentDataSet(address, this.getTagReading());
    }
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

}
