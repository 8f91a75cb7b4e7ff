// Stand-in for a Sirit INfinity reader (a device), for tests only: its event channel (port 50008)
// and command channel (port 50007) on 127.0.0.1, speaking the line protocol SiritReader uses.
package com.zalleto.reader.sirit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One daemon thread, started by the constructor, accepts first on the event port and only then on
 * the command port, taking one connection on each.
 */
class SiritStandIn implements Runnable {

    /**
     * The id announced on the event channel; the bind command must carry the same number.
     */
    private static final int CHANNEL_ID = 7;
    /**
     * Group 1 is the old hex tag ID and group 2 the new one.
     */
    private static final Pattern WRITE = Pattern.compile("tag\\.write_id\\(tag_id=0x(\\w+),new_tag_id=0x(\\w+)\\)");

    /** Tags in the field: hex EPC to "antenna rssi". */
    final Map<String, String> field = new ConcurrentHashMap<String, String>();
    /** Every command received, in order. */
    final List<String> commands = new CopyOnWriteArrayList<String>();
    /** The admin password that login accepts. */
    volatile String password = "password";
    /**
     * Both ports are bound when the object is created, so a client that connects to either one
     * early waits in the backlog until run() accepts it.
     */
    private final ServerSocket events = new ServerSocket(50008, 1, InetAddress.getByName("127.0.0.1"));
    private final ServerSocket commandPort = new ServerSocket(50007, 1, InetAddress.getByName("127.0.0.1"));
    private PrintWriter eventOut;

    SiritStandIn() throws IOException {
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Closing the server sockets makes a pending accept() throw, which ends run() quietly.
     */
    void close() throws IOException {
        events.close();
        commandPort.close();
    }

    @Override
    public void run() {
        try (Socket e = events.accept()) {
            eventOut = new PrintWriter(e.getOutputStream(), true);
            // The channel id is sent first, since the reader binds its command session to it.
            eventOut.print("event.connection id = " + CHANNEL_ID + "\r\n");
            eventOut.flush();
            try (Socket c = commandPort.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                PrintWriter out = new PrintWriter(c.getOutputStream());
                boolean loggedIn = false;
                boolean bound = false;
                String line;
                // Branches are tried in order: the login line is accepted at any time, every other
                // command before login is refused, and each command gets one reply line, except a
                // scan, which gets several.
                while ((line = in.readLine()) != null) {
                    commands.add(line);
                    Matcher write = WRITE.matcher(line);
                    if (line.equals("reader.login(admin," + password + ")")) {
                        loggedIn = true;
                        out.print("ok\r\n");
                    } else if (!loggedIn) {
                        out.print("error.access.login_required\r\n");
                    } else if (line.equals("reader.events.bind(id = " + CHANNEL_ID + ")")) {
                        bound = true;
                        out.print("ok\r\n");
                    } else if (line.startsWith("reader.events.register(") || line.contains("=") && !line.contains("(")) {
                        out.print("ok\r\n");
                    } else if (write.matches()) {
                        // Removing and then putting under the new ID keeps the tag's antenna and
                        // RSSI; an unknown ID leaves the field unchanged.
                        String seen = field.remove(write.group(1));
                        if (seen == null) {
                            out.print("error.tag.not_found\r\n");
                        } else {
                            field.put(write.group(2), seen);
                            out.print("ok\r\n");
                        }
                    } else if (line.equals("tag.db.scan_tags(1000)")) {
                        out.print("ok\r\n");
                        for (Map.Entry<String, String> t : field.entrySet()) {
                            out.print("(tag_id=0x" + t.getKey() + ", antenna=" + t.getValue().split(" ")[0] + ")\r\n");
                        }
                        out.print("\r\n");
                    } else {
                        out.print("error.parser.unknown_command\r\n");
                    }
                    out.flush();
                    // Arrivals follow the reply to the mode change and only once bound, one event
                    // per tag with a fixed TID; each repeat of the command sends them all again.
                    if (bound && line.equals("setup.operating_mode = active")) {
                        for (Map.Entry<String, String> t : field.entrySet()) {
                            String[] seen = t.getValue().split(" ");
                            eventOut.print("event.tag.arrive tag_id=0x" + t.getKey() + ", tid=0xE2003412, antenna="
                                    + seen[0] + ", rssi=" + seen[1] + "\r\n");
                        }
                        eventOut.flush();
                    }
                }
            }
        } catch (IOException ex) {
        }
    }
}
