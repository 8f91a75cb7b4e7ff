// Stand-in for a Tru-Test XRS stick reader in tests, served by DeviceStandIn. The device's own
// command set is not in the project files: this answers the line exchange TruTestReader speaks
// (COUNT, RECORD n, CLEAR) from its list of stored records, and sends live tag lines when asked.
package com.zalleto.reader.trutest;

import com.zalleto.reader.DeviceStandIn;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds stored records as "tag[,yyyy/MM/dd,HH:mm:ss]" lines, and records the commands it is sent
 * and how many connections were made and ended.
 */
public class TruTestDevice implements DeviceStandIn.Device {

    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public volatile int connections = 0;
    public volatile int disconnections = 0;
    private volatile OutputStream out;

    @Override
    public void talk(int connection, InputStream in, OutputStream out) throws IOException {
        connections++;
        this.out = out;
        try {
            BufferedReader lines = new BufferedReader(new InputStreamReader(in, "ASCII"));
            String line;
            while ((line = lines.readLine()) != null) {
                commands.add(line);
                send(answer(line));
            }
        } finally {
            disconnections++;
        }
    }

    private String answer(String command) {
        if (command.equals("COUNT")) {
            return Integer.toString(records.size());
        } else if (command.startsWith("RECORD ")) {
            int i = Integer.parseInt(command.substring(7));
            return i < records.size() ? records.get(i) : "ERR no record";
        } else if (command.equals("CLEAR")) {
            records.clear();
            return "OK";
        }
        return "ERR unknown";
    }

    /**
     * Sends one line (an answer or a live tag) to the connected reader.
     */
    public synchronized void send(String line) throws IOException {
        out.write((line + "\r\n").getBytes("ASCII"));
        out.flush();
    }
}
