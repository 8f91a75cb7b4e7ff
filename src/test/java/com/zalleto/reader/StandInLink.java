package com.zalleto.reader;

import com.zalleto.connector.ConnectorSettings;
import com.zalleto.settings.NetworkConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Joins a device stand-in to a reader under test: the stand-in serves one connection on
 * 127.0.0.1 at an ephemeral port, and pty() puts a pseudo terminal in front of that port with socat
 * for the serial connector.
 */
public class StandInLink implements Closeable {

    /** A device stand-in speaking its protocol over the link's two streams. */
    public interface Device {
        void serve(InputStream in, OutputStream out) throws IOException;
    }

    private final ServerSocket server;
    private Process socat;

    public StandInLink(final Device device) throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                device.serve(s.getInputStream(), s.getOutputStream());
            } catch (IOException ex) {
                // the reader closed the link
            }
        }, "device stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** A configuration of the reader kind on the network connector to this link. */
    public ReaderConfiguration network(String readerId) {
        NetworkConnectorSettings address = new NetworkConnectorSettings();
        address.setAddress("127.0.0.1");
        address.setPort(port());
        return configuration(readerId, "com.zalleto.connector.network.NetworkConnectorFactory", address);
    }

    /**
     * A configuration of the reader kind on the serial connector, with the kind's default serial
     * settings, to a pty in front of this link.
     */
    public ReaderConfiguration serial(String readerId) throws IOException, InterruptedException {
        String name = "com.zalleto.connector.serialport.SerialPortConnectorFactory";
        SerialConnectorSettings port = (SerialConnectorSettings) ReaderLocator.getFactory(readerId)
                .defaultConnectorSettings(name);
        port.setPortName(pty());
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

    @Override
    public void close() throws IOException {
        if (socat != null) {
            socat.destroy();
        }
        server.close();
    }
}
