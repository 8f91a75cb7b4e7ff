/*
 * Base for every received message. It keeps the fourth byte of the frame as a status code and
 * classifies it. Values above 31 are errors, each mapped to a fixed text. Nonzero values of 31 or
 * less are alerts, made of five flag bits that getErrorDescription lists line by line. Zero means
 * neither.
 */
package com.zalleto.reader.deister;

import java.util.ArrayList;
import java.util.List;

public class DeisterMessage {
    
    /**
     * Every code here is 32 or more, so hasError reports each one. The switch in
     * getErrorDescription maps them to texts.
     */
    public static final int ERR_BAD_CMD = 0x20;
    public static final int ERR_UNKNOWN = 0x21;
    public static final int ERR_NEED_PW = 0x22;
    public static final int ERR_READ_ERR = 0x24;
    public static final int ERR_READ_ONLY = 0x25;
    public static final int ERR_VERIFY_ERR = 0x26;
    public static final int ERR_INVALID_ADR = 0x27;
    public static final int ERR_INVALID_DATA = 0x28;
    public static final int ERR_CMD_STARTED = 0x2A;
    public static final int ERR_VOLATILE_ONLY = 0x2C;
    public static final int ERR_PERSISTENT_ONLY = 0x2D;
    public static final int ERR_CMD_REFUSED = 0x35;
    public static final int ERR_INVALID_FUNCTION = 0x36;
    public static final int ERR_NO_CARD = 0x80;
    public static final int ERR_INVALID_SERNUM = 0x81;
    public static final int ERR_CARDTYPE = 0x82;
    public static final int ERR_WRITE_ERR = 0x83;
    
    /**
     * Frame byte at index 3. It stays 0 (no error, no alert) when the buffer is shorter than 4, as
     * with the sentinel's empty buffer.
     */
    private int error;
    
    public DeisterMessage (int[] buffer) {
        if (buffer.length >= 4) error = buffer[3];
    }
    
    /**
     * 32 and above count as errors whatever their low bits are. For example, 0x21 is ERR_UNKNOWN
     * and not an alert.
     */
    public boolean hasError() {
        return (error > 31);
    }

    public boolean hasAlert() {
        // Alerts use only the low five bits and never coexist with an error. For example, 0x03 is
        // an alert with bits 0x01 and 0x02 set.
        return !hasError() && ((error & 0x1F) != 0);
    }

    public int getError() {
        return error;
    }
    
    /**
     * Returns a multi-line alert list, an error text, or null when the status is 0. For example,
     * 0x03 gives "ALERTS:" followed by the voltage line and the sabotage line.
     */
    public String getErrorDescription() {
        if (hasAlert()) {
            List<String> warnings = new ArrayList<>();
            if ((error & 0x01) != 0) warnings.add("Bad operating voltage (low battery or power supply failure");
            if ((error & 0x02) != 0) warnings.add("Sabotage alarm");
            if ((error & 0x04) != 0) warnings.add("Malfunction");
            if ((error & 0x08) != 0) warnings.add("Device alert");
            if ((error & 0x10) != 0) warnings.add("Pending alerts");
            StringBuilder b = new StringBuilder();
            b.append("ALERTS:\n");
            for (String warning : warnings) {
               b.append("  * ").append(warning).append("\n");
            }
            return b.toString();
        } else if (hasError()) {
            switch (error) {
                case ERR_BAD_CMD: return "command is not implemented";
                case ERR_UNKNOWN: return "unknown error occurred";
                case ERR_NEED_PW: return "unauthorised operation requested";
                case ERR_READ_ERR: return "no data could be read";
                case ERR_READ_ONLY: return "write operation not possible";
                case ERR_VERIFY_ERR: return "verify after write operation failed";
                case ERR_INVALID_ADR: return "access to unknown address";
                case ERR_INVALID_DATA: return "data which should be sent is not valid";
                case ERR_CMD_STARTED: return "send for commands which take a long time to execute";
                case ERR_VOLATILE_ONLY: return "requested CFGMEM has no persistent memory field";
                case ERR_PERSISTENT_ONLY: return "requested CFGMEM has no volatil memory field";
                case ERR_CMD_REFUSED: return "the command is temporarily not allowed";
                case ERR_INVALID_FUNCTION: return "the opcode is not valid for this type of configuration memory";
                case ERR_NO_CARD: return "no transponder in field";
                case ERR_INVALID_SERNUM: return "the serial number of the command does not fit with the SNR in the field";
                case ERR_CARDTYPE: return "wrong transporter type in the command";
                case ERR_WRITE_ERR: return "no success of writing on a block";
            }
            // Reached for errors above 31 that have no constant, such as 0x23.
            return "UNKNOWN ERROR";
        }
        return null;
    }
    
}
