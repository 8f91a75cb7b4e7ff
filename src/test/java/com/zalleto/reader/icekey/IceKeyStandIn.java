// Stand-in for an IceKey UHF reader (a device), for tests only, served by DeviceStandIn: it speaks
// the "$:" + length + frame + CRLF protocol that IceKeyReader uses.
package com.zalleto.reader.icekey;

import com.zalleto.reader.DeviceStandIn;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class IceKeyStandIn implements DeviceStandIn.Device {

    /** Hex IDs of the tags in the field, all on antenna 1. */
    final List<String> field = new CopyOnWriteArrayList<String>();
    private PrintWriter out;

    /** "$:" then the length of what follows it (two hex digits, counting themselves), then the frame. */
    private void reply(String frame) {
        out.print(String.format("$:%02X%s\r\n", frame.length() + 2, frame));
    }

    private void reportTags(String command) {
        for (String tag : field) {
            reply(command + "0001" + tag);
        }
    }

    @Override
    public void talk(int connection, InputStream input, OutputStream output) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(input, "ASCII"));
        out = new PrintWriter(output);
        String line;
        while ((line = in.readLine()) != null) {
            String frame = line.substring(4);
            if (!line.startsWith("$:") || Integer.parseInt(line.substring(2, 4), 16) != line.length() - 2) {
                reply("00FF");
            } else if (frame.equals("0005")) {
                reply("05000000");
            } else if (frame.equals("000F00")) {
                reply("0F00");
            } else if (frame.equals("001110")) {
                reportTags("11");
                reply("1100");
            } else if (frame.equals("000601")) {
                reply("0600");
                reportTags("06");
            } else if (frame.equals("000600")) {
                reply("0600");
            } else if (frame.startsWith("001401") && frame.length() == 60) {
                String target = frame.substring(6, 30);
                int words = Integer.parseInt(frame.substring(34, 36), 16);
                if (field.remove(target) && frame.substring(32, 34).equals("02") && words == 6) {
                    field.add(frame.substring(36));
                    reply("0000");
                } else {
                    reply("0014");
                }
            } else {
                reply("00FE");
            }
            out.flush();
        }
    }
}
