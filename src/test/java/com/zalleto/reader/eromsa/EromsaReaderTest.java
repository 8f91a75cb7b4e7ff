package com.zalleto.reader.eromsa;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.send;
import static com.zalleto.reader.DeviceStandIn.tag;
import static org.junit.Assert.*;

public class EromsaReaderTest {

    /** Live: the last 16 characters of a line are the hex tag; short lines and lines that are no tag are skipped. */
    @Test(timeout = 10000)
    public void readsTheLastSixteenHexDigitsOfEachLineLive() throws Exception {
        DeviceStandIn device = new DeviceStandIn((n, in, out) ->
                send(out, "\u0002R:8000CE8000BC614E\r\nOK\r\nZZZZZZZZZZZZZZZZ\r\n8000CE8005397FB1\r\n"));
        try {
            Reader reader = device.reader("Eromsa Reader");
            reader.connect();
            ReadingInputStream live = reader.getDribbleInputStream();
            assertEquals("1 0 00 00 0 826 000012345678", tag(live.read()));
            assertEquals("1 0 00 00 0 826 000087654321", tag(live.read()));
            live.close();
        } finally {
            device.close();
        }
    }
}
