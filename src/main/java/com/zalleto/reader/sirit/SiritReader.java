/*
 * Drives a networked UHF reader over two TCP connections: events arrive on port 50008 and commands
 * go out on port 50007. connect() opens the event socket first and reads the connection event to
 * get a channel ID. It then opens the command socket, logs in, binds the command session to that
 * channel and registers for tag arrival events. setActive() switches the reader between active and
 * standby mode, and close() returns it to standby before releasing both connections. Reads on both
 * sockets time out after 5 s, so blocked reads wake up regularly.
 */
package com.zalleto.reader.sirit;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.UHFTagID;
import com.zalleto.reader.AbstractUHFReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sirit network reader
 *
 */
public class SiritReader extends AbstractUHFReader implements UHFReader {

    private Socket eventSocket = null;
    private Socket commandSocket = null;
    /**
     * Read only by readEvent(); it is null before connect() and after close().
     */
    private BufferedReader eventReader = null;
    /**
     * Shared by sendCommand() and getInventory(), which both consume reply lines in order, so
     * their calls must not overlap.
     */
    private BufferedReader commandReader = null;
    private PrintWriter commandWriter = null;
    private String ipAddress = null;
    private static int COMMAND_PORT = 50007;
    private static int EVENT_PORT = 50008;
    private static String ADMIN_PASSWORD = "password";
    /**
     * Set by SiritReaderFactory from the reader settings' "adminPassword"; ADMIN_PASSWORD when
     * none is set.
     */
    String adminPassword = ADMIN_PASSWORD;
    /**
     * When true, connect() also registers event.tag.report, which readEvent() turns into the same
     * TagArrivedEvent as an arrival.
     */
    private static boolean REPORT_EVERYTHING = false;

    SiritReader(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new SiritDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {

        if (this.ipAddress == null) {
            throw new ConnectorConfigurationError(); // Only network-based interface supported, so we must have an IP address
        }

        /* Sirit readers report events and respond to commands on separate channels:
         *  - Events are read on one channel, whose readLine() times out periodically
         *  - Commands are sent on another channel
         *  - The command channel is bound to the event channel by its channel ID
         */

        // First connect to the event port ...
        this.eventSocket = new Socket();
        // A 5 s connect timeout; the 5 s read timeout on the next line makes readEvent() loop back
        // to its interrupt check.
        this.eventSocket.connect(new InetSocketAddress(this.ipAddress, EVENT_PORT), 5000);
        this.eventSocket.setSoTimeout(5000); // Force timeout every 5000 ms
        this.eventReader = new BufferedReader(new InputStreamReader(eventSocket.getInputStream()));

        // ... then read our connectedEvent(x) to get a channel ID.

        int channelID = -1;
        // readEvent() returns the first connection or tag event, so a tag event arriving first
        // aborts connect() with ConnectorConnectionError.
        Event e = this.readEvent();
        if (e instanceof ConnectedEvent) {
            ConnectedEvent c = (ConnectedEvent) e;
            channelID = c.getChannelID();

            // We now need to connect on a new socket and write commands to the SiritReader
            this.commandSocket = new Socket();
            this.commandSocket.connect(new InetSocketAddress(this.ipAddress, COMMAND_PORT), 5000);
            this.commandSocket.setSoTimeout(5000);
            this.commandReader = new BufferedReader(new InputStreamReader(this.commandSocket.getInputStream()));
            // Created without autoflush; sendCommand() flushes after each command.
            this.commandWriter = new PrintWriter(this.commandSocket.getOutputStream());

            // Now login and register our event bindings, tag report format, etc.
            this.sendCommand(String.format("reader.login(admin,%s)", adminPassword));
            // Binding with the channel ID from the event socket ties this command session to that
            // event connection, before any event is registered.
            this.sendCommand(String.format("reader.events.bind(id = %d)", channelID));
            this.sendCommand(String.format("reader.events.register(name = event.tag.arrive)"));
            // Arrival events then carry exactly the fields that TagArrivedEvent parses.
            this.sendCommand("tag.reporting.arrive_fields=tag_id tid antenna rssi");
            this.sendCommand("modem.protocol.isoc.control.display_tag_crc=false");

            if (REPORT_EVERYTHING) {
                this.sendCommand(String.format("reader.events.register(name = event.tag.report)"));
                this.sendCommand("tag.reporting.report_fields=tag_id tid antenna rssi");
            }

        } else {
            throw new ConnectorConnectionError("Didn't get channel ID");
        }
    }

    @Override
    public void close() throws IOException {

        // Standby is sent first, while the command channel is still open; any failure, including
        // never having connected, is ignored so the remaining cleanup still runs.
        try {
            this.setActive(false);
        } catch (Exception x) {
        }

        try {
            if (eventReader != null) {
                eventReader.close();
            }
        } catch (Exception x) {
        } finally {
            this.eventReader = null;
        }

        try {
            if (this.commandReader != null) {
                this.commandReader.close();
            }
        } catch (Exception x) {
        } finally {
            this.commandReader = null;
        }

        try {
            if (this.commandWriter != null) {
                this.commandWriter.close();
            }
        } catch (Exception x) {
        } finally {
            this.commandWriter = null;
        }

        try {
            if (eventSocket != null) {
                eventSocket.close();
            }
        } finally {
            this.eventSocket = null;
        }

        try {
            if (this.commandSocket != null) {
                this.commandSocket.close();
            }
        } catch (Exception x) {
        } finally {
            this.commandSocket = null;
        }
    }

    /**
     * Sends one CRLF-terminated command, then reads reply lines until one trims to "ok". For
     * example, the replies "x" then "ok" return normally. A line starting with "error" throws an
     * IOException carrying that line, and a closed stream or a 5 s read timeout also ends in an
     * IOException.
     */
    private void sendCommand(String command) throws IOException {
        commandWriter.print(command);
        commandWriter.print("\r\n");
        commandWriter.flush();
        String l = commandReader.readLine();
        if (l == null) {
            throw new IOException("Command connection closed");
        }
        l = l.trim();
        // Read responses until the reader acknowledges with "ok"
        while (!l.equals("ok")) {
            if (l.startsWith("error")) {
                throw new IOException(l);
            }
            l = commandReader.readLine();
            if (l == null) {
                throw new IOException("Command connection closed");
            }
            l = l.trim();
        }
    }

    /**
     * Blocks until the event channel yields a connection or tag event and returns it parsed. Each
     * line splits at its first space into an event name and a body. Lines without a space, and
     * lines with any other event name, are skipped.
     */
    Event readEvent() throws IOException {

        // Internal method to read event
        while (true) {
            // Checked on every pass, including after each 5 s timeout, so interrupting the thread
            // ends a blocked read; Thread.interrupted() also clears the flag.
            if (Thread.interrupted()) {
                throw new InterruptedIOException();
            }
            String line;
            // A read timeout lands in the catch below and simply loops again.
            try {
                line = eventReader.readLine();
                if (line == null) {
                    throw new IOException("Event connection closed");
                }
                String parts[] = line.split(" ", 2);
                if (parts.length != 2) {
                    continue;
                }
                if (parts[0].equals("event.connection")) {
                    return new ConnectedEvent(parts[1]);
                }
                if (parts[0].equals("event.tag.arrive")) {
                    return new TagArrivedEvent(parts[1]);
                }
                // Report events are parsed exactly like arrivals, so callers can't tell the two
                // apart.
                if (parts[0].equals("event.tag.report")) {
                    return new TagArrivedEvent(parts[1]);
                }
            } catch (SocketTimeoutException s) {
            }
        }
    }
    private boolean active = false;

    boolean isActive() {
        return this.active;
    }

    /**
     * The command is sent before the flag changes, so a rejected switch throws and leaves active
     * as it was.
     */
    void setActive(boolean active) throws IOException {
        if (active) {
            this.sendCommand("setup.operating_mode = active");
            this.active = true;
        } else {
            this.sendCommand("setup.operating_mode = standby");
            this.active = false;
        }
    }

    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
        try {
            // Both IDs are sent as 0x-prefixed hex, and any IOException, including an "error"
            // reply, is rethrown as a TagWriteException.
            this.sendCommand(String.format("tag.write_id(tag_id=0x%s,new_tag_id=0x%s)", target.toHexString(), id.toHexString()));
        } catch (IOException ex) {
            throw new TagWriteException(ex);
        }
    }

    @Override
    public UHFTagID[] getInventory() throws IOException {
        // sendCommand() has already consumed the "ok", so the loop below reads only the lines that
        // follow it.
        this.sendCommand("tag.db.scan_tags(1000)");
        ArrayList<TagID> id = new ArrayList<TagID>();
        // Matches lines that start with "(tag_id=0x" followed by uppercase hex; for example,
        // "(tag_id=0x3000ABCD, ...)" captures "3000ABCD", while lowercase hex doesn't match.
        Pattern p = Pattern.compile("\\(tag_id=0x([0-9A-F]+).*");
        try {
            while (true) {
                String line = this.commandReader.readLine();
                if (line == null) {
                    break;
                }
                Matcher m = p.matcher(line);
                // The listing ends at the first empty or non-matching line, at end of stream, or
                // at a 5 s timeout; IDs that tryParseHex rejects are dropped.
                if (!((line.length() > 0) && m.matches())) {
                    break;
                }
                String hex = m.group(1).toString();
                TagID i = TagFactory.tryParseHex(hex);
                if (i != null) {
                    id.add(i);
                }
            }
        } catch (SocketTimeoutException s) {
        }
        // toArray stores into a UHFTagID array, so each parsed TagID must be a UHFTagID at runtime
        // or an ArrayStoreException follows.
        UHFTagID ids[] = new UHFTagID[id.size()];
        return id.toArray(ids);
    }

    @Override
    public String toString() {
        return String.format("Sirit Reader @ %s", this.ipAddress);
    }
    private String alias;

    @Override
    public String getAlias() {
        // With no alias set, the name falls back to the toString() text built from the IP address.
        if (alias != null) {
            return alias;
        } else {
            return this.toString();
        }
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
