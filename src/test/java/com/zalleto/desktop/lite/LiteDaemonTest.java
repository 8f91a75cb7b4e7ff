/*
 * Runs LiteDaemon against a local device that talks over the network connector, and checks both
 * what the daemon prints and which lots reach the store. The device script sends six tag lines.
 * The test polls the captured console until lot 0001 is reported complete, waits a little longer,
 * stops the daemon and reads back today's lots.
 */
package com.zalleto.desktop.lite;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.models.Lot;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.settings.SettingsManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import static com.zalleto.reader.DeviceStandIn.readLine;
import static com.zalleto.reader.DeviceStandIn.send;
import static org.junit.Assert.*;

/**
 * LiteDaemon reads a Tagreader device stand-in over the network connector on 127.0.0.1: readings
 * become lots in the store, the separator tag starts a new lot and duplicates are filtered over
 * the number of lots that the settings give.
 */
public class LiteDaemonTest {

    @Test
    public void readsTagsFromNetworkReaderIntoStoredLots() throws Exception {
        DeviceStandIn device = new DeviceStandIn((n, in, out) -> {
            // Waits for the daemon's first command and answers only if it is "AD+". The tag lines
            // are sent either way after half a second.
            if (readLine(in).equals("AD+")) {
                send(out, "AD,On\r\n");
            }
            Thread.sleep(500);
            // Traced against the assertions: lot 0001 gets the first two tags, and the third line
            // repeats the first, so it is dropped. The fourth line starts lot 0002. The fifth is
            // dropped again because the filter spans two lots, and the sixth is the only reading
            // of lot 0002.
            String[] lines = {"826 000012345678", "826 000087654321", "826 000012345678",
                "999 000000000000", "826 000012345678", "826 000011111111"};
            for (String line : lines) {
                send(out, line + "\r\n");
                Thread.sleep(200);
            }
        });

        // A home of its own, so that no settings file from another test configures more readers.
        System.setProperty("user.home", Files.createTempDirectory("lite").toString());
        SettingsManager settings = SettingsManager.sharedInstance();
        // Uses a fresh Derby database named by the clock on each run, with create=true so Derby
        // makes it on first connect.
        settings.setConnectionString("jdbc:derby:" + new File(System.getProperty("user.home"), "lite-db-" + System.currentTimeMillis()) + ";create=true");
        settings.setFilterLotCount(2);
        settings.addReaderConfiguration(device.network("Tagreader"));

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so the polling loop sees each line as soon as the daemon prints it.
        System.setOut(new PrintStream(printed, true));
        LiteDaemon daemon = new LiteDaemon();
        LotStore store = settings.getLotStore();
        List<Lot> lots;
        try {
            daemon.start();
            long end = System.currentTimeMillis() + 15000;
            do {
                Thread.sleep(200);
                lots = store.findLotsByDate(new Date());
            } while (!printed.toString().contains("Lot 0001 completed") && System.currentTimeMillis() < end);
            // Gives the rest of lot 0002's lines time to reach the store before the final query.
            Thread.sleep(1000);
            lots = store.findLotsByDate(new Date());
            daemon.stop();
        } finally {
            System.setOut(console);
            device.close();
        }
        String output = printed.toString();
        assertTrue(output, output.contains("* Connected to Tagreader @ 127.0.0.1"));
        assertTrue(output, output.contains("New lot received: 0002"));

        assertEquals(2, lots.size());
        // The test does not rely on the store's order: it picks out the lot numbered 0001 and
        // takes the other lot as the second.
        Lot first = lots.get(0).getLotNumber().equals("0001") ? lots.get(0) : lots.get(1);
        Lot second = lots.get(0) == first ? lots.get(1) : lots.get(0);
        assertEquals(2, first.countReadings());
        assertEquals("UK000012345678", first.getReadingAt(0).getTagID().decimalString());
        assertEquals("UK000087654321", first.getReadingAt(1).getTagID().decimalString());
        assertEquals(1, second.countReadings());
        assertEquals("UK000011111111", second.getReadingAt(0).getTagID().decimalString());
    }
}
