/*
 * Tests the serial connector end to end and setting by setting. The first test builds a generic
 * hex reader on one end of a pty pair and writes tag lines from the other end. It checks the
 * parsed readings, then asks stty which line settings the port was left with. The second test
 * builds connectors from settings and reads the values they pass on out of their private config
 * through reflection.
 */
package com.zalleto.connector.serialport;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.DefaultLotFactory;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;
import com.zalleto.testing.PtyPair;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Test;
import static org.junit.Assert.*;

import Serialio.SerialPortLocal;

/**
 * A tag reader on the serial connector, over a pty pair with the test as the device.
 */
public class SerialPortConnectorTest {

    /**
     * The timeout ends the run if an in.read() below waits for data that never comes.
     */
    @Test(timeout = 20000)
    public void generic16HexReaderReadsTagsOverSerialPort() throws Exception {
        PtyPair pty = new PtyPair();
        try {
            ReaderConfiguration configuration = new ReaderConfiguration();
            configuration.setId("Generic 16 Hex Reader");
            configuration.setConnectorName(SerialPortConnectorFactory.class.getName());
            // Sets 4800 baud, 8 data bits, 2 stop bits and parity 0. The stty checks at the end
            // look for this speed and for the two stop bits.
            configuration.setConnectorSettings(settings(pty.near, 4800, 8, 2, 0));
            Reader reader = ReaderLocator.getFactory(configuration.getId()).createReader(configuration);
            reader.connect();
            ReadingInputStream in = reader.getDribbleInputStream();
            in.setLotFactory(new DefaultLotFactory());
            // Sends two tag lines with a session line between them, each ended by CR LF, so three
            // items are read back in that order.
            pty.write("8000CE80075BCD15\r\nSession 2\r\n8000CE80075BCD16\r\n");
            assertEquals("8000CE80075BCD15", in.read().getTagReading().getTagID().toHexString());
            assertTrue(in.read().isLot());
            assertEquals("8000CE80075BCD16", in.read().getTagReading().getTagID().toHexString());
            reader.close();
            // a pty keeps the speed and stop bits it was given (its driver forces 8 bits, no parity)
            Process stty = new ProcessBuilder("stty", "-F", pty.near, "-a").start();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stty output as one token.
            String line = new Scanner(stty.getInputStream()).useDelimiter("\\A").next();
            assertTrue(line, line.contains("speed 4800 baud"));
            // (?s) lets .* run across line breaks. Requiring whitespace before cstopb rejects
            // -cstopb, which stty prints for one stop bit.
            assertTrue(line, line.matches("(?s).*\\scstopb\\s.*"));
        } finally {
            pty.close();
        }
        // Runs after the pty is closed: each port the library still lists must exist as a file.
        for (String port : SerialPortLocal.getPortList()) {
            assertTrue(port, new File(port).exists());
        }
    }

    @Test
    public void panelValuesMapToSerialioSettings() throws Exception {
        for (int baud : new int[] {2400, 4800, 9600, 19200, 38400, 57600, 115200}) {
            assertEquals(baud, line("bitRate", settings("/dev/null", baud, 8, 1, 0)));
        }
        for (int bits = 5; bits <= 8; bits++) {
            assertEquals(bits, line("dataBits", settings("/dev/null", 9600, bits, 1, 0)));
        }
        for (int stop = 1; stop <= 2; stop++) {
            assertEquals(stop, line("stopBits", settings("/dev/null", 9600, 8, stop, 0)));
        }
        for (int parity = 0; parity <= 2; parity++) {
            assertEquals(parity, line("parity", settings("/dev/null", 9600, 8, 1, parity)));
        }
    }

    /**
     * Flow control is always 0 here; only the four values under test change between calls.
     */
    private static SerialConnectorSettings settings(String port, int baud, int dataBits, int stopBits, int parity) {
        SerialConnectorSettings s = new SerialConnectorSettings();
        s.setPortName(port);
        s.setBaudRate(baud);
        s.setDataBits(dataBits);
        s.setStopBits(stopBits);
        s.setParity(parity);
        s.setFlowControl(0);
        return s;
    }

    /** A line setting as the connector hands it to Serialio (the stand-in's SerialConfig field). */
    private static int line(String name, SerialConnectorSettings s) throws Exception {
        // Reads the private config field of a connector that the factory builds, then the named
        // int field of that object, which the caller compares with the value it gave.
        Field c = SerialPortConnector.class.getDeclaredField("config");
        c.setAccessible(true);
        Object config = c.get(new SerialPortConnectorFactory().buildConnector(s));
        Field f = config.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(config);
    }
}
