package com.zalleto.reader.tagreader;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A Tagreader over the network connector against a stand-in for the device, which answers the
 * "AD+" switch-on with "AD,On" (or, switched off, "AD,Off") and then sends one decimal ISO 11784
 * number per line.
 */
public class TagreaderReaderTest {

    private static DeviceStandIn device(final String answer) throws IOException {
        return new DeviceStandIn((n, in, out) -> {
            BufferedReader commands = new BufferedReader(new InputStreamReader(in, "ASCII"));
            if (commands.readLine().equals("AD+")) {
                out.write((answer + "\r\n826 000012345678\r\n826 0000123\r\n826000087654321\r\n").getBytes("ASCII"));
                out.flush();
            }
            while (commands.readLine() != null) {
            }
        });
    }

    @Test(timeout = 15000)
    public void readsDecimalTagsLiveOnceSwitchedOn() throws Exception {
        try (DeviceStandIn link = device("AD,On")) {
            Reader reader = link.reader("Tagreader");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("UK000012345678", live.read().getTagReading().getTagID().decimalString());
            // the malformed line is skipped
            assertEquals("UK000087654321", live.read().getTagReading().getTagID().decimalString());
            live.close();
        }
        try (DeviceStandIn link = device("AD,Off")) {
            Reader reader = link.reader("Tagreader");
            try {
                reader.connect();
                fail("connected to a reader that did not switch on");
            } catch (IOException expected) {
            } finally {
                reader.close();
            }
        }
    }
}
