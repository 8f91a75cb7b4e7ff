// Device stand-in for the serial tests: a null-modem cable made of a pty pair by Debian's socat.
// The program opens the near end by name; the test plays the device on the far end.
package com.zalleto.testing;

import com.fazecast.jSerialComm.SerialPort;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assume;

public class PtyPair {

    /** The program's end. */
    public final String near;
    private final Process socat;
    private final SerialPort device;

    /** Skips the test (Assume) when socat is not installed. */
    public PtyPair() throws Exception {
        File dir = Files.createTempDirectory("pty").toFile();
        near = new File(dir, "near").getPath();
        String far = new File(dir, "far").getPath();
        Process p = null;
        try {
            p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + near, "pty,raw,echo=0,link=" + far).start();
        } catch (IOException ex) {
            Assume.assumeNoException("socat is not installed", ex);
        }
        socat = p;
        long end = System.currentTimeMillis() + 5000;
        while (!(new File(near).exists() && new File(far).exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        device = SerialPort.getCommPort(far);
        if (!device.openPort()) {
            close();
            throw new IOException("cannot open " + far);
        }
        device.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 50, 0);
    }

    /** Sends text from the device. */
    public void write(String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        device.writeBytes(b, b.length);
    }

    /** The next line the device receives, without CR and LF, or null after timeoutMs. */
    public String readLine(long timeoutMs) {
        StringBuilder line = new StringBuilder();
        byte[] one = new byte[1];
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (device.readBytes(one, 1) == 1) {
                if (one[0] == '\n') {
                    return line.toString();
                } else if (one[0] != '\r') {
                    line.append((char) one[0]);
                }
            }
        }
        return null;
    }

    /** The next n bytes the device receives, or those that came within timeoutMs. */
    public byte[] read(int n, long timeoutMs) {
        byte[] b = new byte[n];
        int got = 0;
        long end = System.currentTimeMillis() + timeoutMs;
        while (got < n && System.currentTimeMillis() < end) {
            got += Math.max(0, device.readBytes(b, n - got, got));
        }
        return Arrays.copyOf(b, got);
    }

    public void close() throws InterruptedException {
        if (device != null) {
            device.closePort();
        }
        socat.destroy();
        socat.waitFor();
    }
}
