// Stand-in for a tag reader device on the network connector: a TCP server on 127.0.0.1 that plays
// the device's side of one reader's protocol, as each test gives it, for one connection at a time;
// serial() puts a pty in front of it with socat for the serial connector.
package com.zalleto.reader;

import com.zalleto.connector.ConnectorSettings;
import com.zalleto.settings.NetworkConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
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
    private Process socat;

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

    public int port() {
        return server.getLocalPort();
    }

    /** Builds the reader as the program does: its factory, given a configuration naming the network connector to this device. */
    public Reader reader(String readerId) throws Exception {
        return ReaderLocator.getFactory(readerId).createReader(network(readerId));
    }

    /** A configuration of the reader kind on the network connector to this device. */
    public ReaderConfiguration network(String readerId) {
        return network(readerId, port());
    }

    /** A configuration of the reader kind on the network connector to 127.0.0.1 at the port. */
    public static ReaderConfiguration network(String readerId, int port) {
        NetworkConnectorSettings address = new NetworkConnectorSettings();
        address.setAddress("127.0.0.1");
        address.setPort(port);
        return configuration(readerId, "com.zalleto.connector.network.NetworkConnectorFactory", address);
    }

    /** A configuration of the reader kind on the serial connector to a pty in front of this device. */
    public ReaderConfiguration serial(String readerId) throws IOException, InterruptedException {
        return serial(readerId, pty());
    }

    /** A configuration of the reader kind on the serial connector, with the kind's default serial settings, to the port. */
    public static ReaderConfiguration serial(String readerId, String portName) {
        String name = "com.zalleto.connector.serialport.SerialPortConnectorFactory";
        SerialConnectorSettings port = (SerialConnectorSettings) ReaderLocator.getFactory(readerId)
                .defaultConnectorSettings(name);
        port.setPortName(portName);
        return configuration(readerId, name, port);
    }

    public static ReaderConfiguration configuration(String readerId, String connectorName,
            ConnectorSettings settings) {
        ReaderConfiguration c = new ReaderConfiguration();
        c.setId(readerId);
        c.setConnectorName(connectorName);
        c.setConnectorSettings(settings);
        return c;
    }

    /** Starts socat with a raw pty joined to the port, and returns the pty's device path. */
    private String pty() throws IOException, InterruptedException {
        File link = new File(System.getProperty("java.io.tmpdir"), "standin-pty-" + port());
        link.delete();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "tcp:127.0.0.1:" + port())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        for (int i = 0; i < 50 && !link.exists(); i++) {
            Thread.sleep(100);
        }
        return link.toPath().toRealPath().toString();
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
        if (socat != null) {
            socat.destroy();
        }
        server.close();
        if (socket != null) {
            socket.close();
        }
    }
}
