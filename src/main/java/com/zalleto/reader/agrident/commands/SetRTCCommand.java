/*
 * Command 'R' whose seven parameter bytes are the current local time in BCD: second, minute, hour,
 * day of week, day of month, month and two-digit year. The time is sampled whenever getBytes runs,
 * that is, each time the frame is built. The reply is discarded for a plain Response.
 */
package com.zalleto.reader.agrident.commands;

import com.zalleto.reader.agrident.AgridentReader;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SetRTCCommand extends Command {

    public SetRTCCommand(AgridentReader r) {
        super(r);
    }

    @Override
    public byte getCommand() {
        return (byte) 'R';
    }

    @Override
    public byte[] getBytes() {

        Date d = new Date();
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(d);
        // Get the current date information
        int s = c.get(Calendar.SECOND);   // 00 - 59
        int m = c.get(Calendar.MINUTE);  // 00 - 59
        int h = c.get(Calendar.HOUR_OF_DAY);   // 00 - 23
        // Calendar numbers days from Sunday = 1 to Saturday = 7.
        int dow = c.get(Calendar.DAY_OF_WEEK);   // 01 - 07
        int day = c.get(Calendar.DAY_OF_MONTH);  // 01 - 31
        int mon = c.get(Calendar.MONTH) + 1;  // 01 - 12
        // Only the last two digits of the year are sent, so 2000 and 2100 both encode as 0x00.
        int y = c.get(Calendar.YEAR) % 100;  // 00 - 99

        int[] parts = {s, m, h, dow, day, mon, y};
        byte[] b = new byte[7];
        for (int i = 0; i < parts.length; i++) {
            // Encode each value as BCD: tens in the high nibble, ones in the low nibble.
            int tens = parts[i] / 10;
            int ones = parts[i] % 10;
            b[i] = 0;
            b[i] += tens << 4;
            b[i] += ones;

        }
        return b;
    }

    @Override
    Response buildResponse(byte[] response) {
        return new Response();
    }

}
