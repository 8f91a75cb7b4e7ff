package com.zalleto.reader.vscan;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.settings.BluetoothConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * A V-Scan over the Bluetooth connector on BlueCove's emulator stack, against its stand-in serving
 * an RFCOMM (btspp) service on a second emulated device; and the rules of its frames and tag
 * numbers.
 */
public class VScanReaderTest {

    /** Serves the device on a new emulated Bluetooth device; returns the connector settings for it. */
    private static BluetoothConnectorSettings serveOverBluetooth(final DeviceStandIn.Device device) throws Exception {
        // The stack choice and the in-process server have to be set before any javax.bluetooth
        // call is made.
        BlueCoveImpl.setConfigProperty("bluecove.stack", "emulator");
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        final BlockingQueue<String> url = new ArrayBlockingQueue<String>(1);
        EmulatorTestsHelper.runNewEmulatorStack(() -> {
            try {
                StreamConnectionNotifier service = (StreamConnectionNotifier) Connector.open(
                        "btspp://localhost:" + new UUID(0x1101) + ";name=V-Scan");
                url.put(LocalDevice.getLocalDevice().getRecord(service).getConnectionURL(
                        ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
                StreamConnection c = service.acceptAndOpen();
                device.talk(1, c.openInputStream(), c.openOutputStream());
            } catch (Exception ex) {
                // the reader closed the link
            }
        });
        Matcher m = Pattern.compile("btspp://(\\w+):(\\d+)").matcher(url.poll(5, TimeUnit.SECONDS));
        assertTrue(m.find());
        BluetoothConnectorSettings settings = new BluetoothConnectorSettings();
        settings.setAddress(m.group(1));
        settings.setPort(Integer.valueOf(m.group(2)));
        settings.setFriendlyName("V-Scan 0001");
        return settings;
    }

    @Test(timeout = 15000)
    public void readsLiveAndDownloadsBatchesOverBluetooth() throws Exception {
        // Live tags go out once the reader switches the ISO dump on. In each record the national
        // number is the second field and the batch number the third, followed by day and time.
        VScanStandIn device = new VScanStandIn();
        device.live.add("826123456789012");
        device.live.add("826000087654321");
        device.records.add("0;826000012345678;2;30/11/2026;09:40;2;;805;1;95;02;200;15872;0;");
        device.records.add("0;826000087654321;1;30/11/2026;09:22;2;;805;1;95;02;200;15873;1;");
        device.records.add("0;826000011111111;1;30/11/2026;09:15;2;;805;1;95;02;200;15874;2;");
        try {
            BluetoothConnectorSettings settings = serveOverBluetooth(device);
            ReaderConfiguration configuration = DeviceStandIn.configuration("V-Scan",
                    "com.zalleto.connector.bluetooth.BluetoothConnectorFactory", settings);
            ReaderFactory factory = ReaderLocator.getFactory(configuration.getId());
            // a channel with no service fails as a connection error, which the program retries
            ReaderConfiguration wrong = new ReaderConfiguration(configuration);
            ((BluetoothConnectorSettings) wrong.getConnectorSettings()).setPort(settings.getPort() + 1);
            try {
                factory.createReader(wrong).connect();
                fail("connected to a channel with no service");
            } catch (ConnectorConnectionError expected) {
            }
            Reader reader = factory.createReader(configuration);
            reader.connect();

            ReadingInputStream live = reader.getDribbleInputStream();
            // The live frame 826123456789012 splits into country 826 and the 12-digit national id
            // 123456789012, which getAnimalId returns.
            assertEquals(Long.valueOf(123456789012L), live.read().getTagReading().getTagID().getAnimalId());
            assertEquals(Long.valueOf(87654321), live.read().getTagReading().getTagID().getAnimalId());

            // batch 1 comes first, each batch a lot dated by its earliest reading, readings by time
            ReadingInputStream batch = reader.getBatchInputStream();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Batch 1 (third field) comes before batch 2, and readings within a batch are ordered
            // by time. So 11111111 at 09:15 precedes 87654321 at 09:22 although it was stored
            // after it, and the lot is dated at midnight. Batch 2 then opens a second lot holding
            // 12345678.
            Lot lot = batch.read().getLot();
            assertEquals("2026-11-30 00:00", format.format(lot.getDate()));
            TagReading first = batch.read().getTagReading();
            assertEquals(Long.valueOf(11111111), first.getTagID().getAnimalId());
            assertEquals("2026-11-30 09:15", format.format(first.getDate()));
            assertEquals(Long.valueOf(87654321), batch.read().getTagReading().getTagID().getAnimalId());
            assertTrue(batch.read().isLot());
            assertEquals(826, batch.read().getTagReading().getTagID().getCountryCode());
            // eof is polled for up to 50 × 100 ms = 5 s rather than checked once.
            for (int i = 0; i < 50 && !batch.eof(); i++) {
                Thread.sleep(100);
            }
            assertTrue(batch.eof());
            batch.close();
        } finally {
            EmulatorTestsHelper.stopInProcessServer();
        }
    }

    @Test
    public void decodesNationalNumbersAndFrames() throws Exception {
        // 3-digit country then the national id, which may be 12 digits
        assertEquals("8000CE9CBE991A14", VScanReader.convertDecimalToHex("826123456789012"));
        assertEquals("8000004000000001", VScanReader.convertDecimalToHex("0011"));

        // The frame is laid out as VScanStandIn sends it: type F, sequence 3, then length 009,
        // which counts the nine characters of "O08P01D42".
        VScanMessage m = VScanMessage.parse("UF3L009O08P01D42");
        assertEquals('F', m.getMessageType());
        assertEquals(3, m.getSequenceNumber());
        assertEquals(9, m.getLength());
        assertEquals(VScanMessage.OBJECT_DATABASE, m.getObjectNumber());
        assertEquals(VScanMessage.PROPERTY_DATABASE_ALL_RECORDS, m.getPropertyNumber());
        assertEquals("42", m.getData());
        try {
            // The length field "0x9" is not three digits, so parsing throws an IOException.
            VScanMessage.parse("UF3L0x9O08P01D42");
            fail("a frame with a bad length was parsed");
        } catch (IOException expected) {
        }
    }
}
