// Stand-in for a Tru-Test XRS stick reader in tests. The device's own command set is not in the
// project files: this speaks the line exchange that TruTestReader implements.
package com.zalleto.reader.trutest;

import com.zalleto.reader.StandInLink;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds stored records as "tag[,yyyy/MM/dd,HH:mm:ss]" lines; answers COUNT, RECORD n and CLEAR, and
 * sends a tag scanned live at once as a line of 16 hex digits.
 */
class TruTestStandIn implements StandInLink.Device {

    final List<String> records = new CopyOnWriteArrayList<String>();
    private OutputStream out;

    @Override
    public void serve(InputStream in, OutputStream out) throws IOException {
        synchronized (this) {
            this.out = out;
        }
        BufferedReader commands = new BufferedReader(new InputStreamReader(in, "ASCII"));
        String command;
        while ((command = commands.readLine()) != null) {
            if (command.equals("COUNT")) {
                send(Integer.toString(records.size()));
            } else if (command.startsWith("RECORD ")) {
                int i = Integer.parseInt(command.substring(7));
                send(i < records.size() ? records.get(i) : "ERR no record " + i);
            } else if (command.equals("CLEAR")) {
                records.clear();
                send("OK");
            } else {
                send("ERR unknown command");
            }
        }
    }

    /** An animal's tag read live. */
    void scan(String hex) throws IOException {
        send(hex);
    }

    private synchronized void send(String line) throws IOException {
        out.write((line + "\r\n").getBytes("ASCII"));
        out.flush();
    }
}
