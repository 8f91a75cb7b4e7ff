// Stand-in for a V-Scan tag reader in tests, speaking the framing that VScanReader expects: frames
// are STX, "U" (unconfirmed), type, sequence digit, "L" and a 3-digit length, "O" object, "P"
// property, "D" data, CR.
package com.zalleto.reader.vscan;

import com.zalleto.reader.DeviceStandIn;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Setting property 11 of object 09 (the protocol) to 1 starts the ISO dump, in which each tag read
 * live is sent as STX, its 15-digit decimal number and CR; getting property 01 of object 08 (all
 * database records) answers a first bulk frame with the record count and one bulk frame per record.
 */
class VScanStandIn implements DeviceStandIn.Device {

    final List<String> live = new ArrayList<String>();
    final List<String> records = new ArrayList<String>();

    @Override
    public void talk(int connection, InputStream in, OutputStream out) throws IOException {
        boolean iso = false;
        StringBuilder frame = null;
        int c;
        while ((c = in.read()) != -1) {
            if (c == 0x02) {
                frame = new StringBuilder();
            } else if (c != 0x0D && frame != null) {
                frame.append((char) c);
            } else if (frame != null) {
                String body = frame.toString();
                frame = null;
                if (body.equals("US0L008O09P11D1") && !iso) {
                    iso = true;
                    for (String tag : live) {
                        out.write(("\u0002" + tag + "\r").getBytes("ASCII"));
                    }
                } else if (body.equals("US0L008O09P11D2")) {
                    iso = false;
                } else if (body.equals("UG0L006O08P01")) {
                    out.write(frame('F', Integer.toString(records.size())));
                    for (String record : records) {
                        out.write(frame('B', record));
                    }
                }
                out.flush();
            }
        }
    }

    private static byte[] frame(char type, String data) throws IOException {
        String rest = "O08P01D" + data;
        return String.format("\u0002U%c0L%03d%s\r", type, rest.length(), rest).getBytes("ASCII");
    }
}
