// Stand-in for a tag reader device on the network connector: a TCP server on 127.0.0.1 that plays
// the device's side of one reader's protocol, as each test gives it, for one connection at a time.
package com.zalleto.reader;

import com.zalleto.settings.NetworkConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DeviceStandIn implements Closeable {

    /** The device's side of one connection (counted from 1); closing out ends the connection. */
    public interface Device {
        void talk(int connection, InputStream in, OutputStream out) throws Exception;
    }

    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    private volatile Socket socket;

    public DeviceStandIn(final Device device) throws IOException {
        Thread t = new Thread(new Runnable() {
            public void run() {
                for (int n = 1; !server.isClosed(); n++) {
                    try {
                        socket = server.accept();
                        device.talk(n, socket.getInputStream(), socket.getOutputStream());
                        // stays connected until the reader hangs up
                        while (socket.getInputStream().read() != -1) {
                        }
                        socket.close();
                    } catch (Exception ex) {
                        // the reader closed the connection, or the test closed the stand-in
                    }
                }
            }
        }, "Device stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Builds the reader as the program does: its factory, given a configuration naming the network connector to this device. */
    public Reader reader(String readerId) throws Exception {
        ReaderConfiguration c = new ReaderConfiguration();
        c.setId(readerId);
        c.setConnectorName("com.zalleto.connector.network.NetworkConnectorFactory");
        NetworkConnectorSettings s = new NetworkConnectorSettings();
        s.setAddress("127.0.0.1");
        s.setPort(server.getLocalPort());
        c.setConnectorSettings(s);
        return ReaderLocator.getFactory(readerId).createReader(c);
    }

    /** One line from the reader, without its CR/LF; null at end of stream. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c == -1) {
                return null;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("ASCII");
    }

    public static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("ASCII"));
        out.flush();
    }

    /** The tag of a reading event in ISO 24631 form, e.g. "1 0 00 00 0 826 000012345678". */
    public static String tag(ReadingEvent e) {
        return e.getTagReading().getTagID().toISO24631();
    }

    public void close() throws IOException {
        server.close();
        if (socket != null) {
            socket.close();
        }
    }
}
