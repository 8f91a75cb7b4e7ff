/*
 * Round-trips SettingsManager through its settings directory. One test saves two readers, a filter
 * lot count, a plugin list and per-plugin settings, then reads them back through a new manager.
 * Another checks that an unsaved manager's changes do not reach a manager on another directory.
 * The last writes an old-style settings.yml by hand and checks that its keys are translated on
 * load.
 */
package com.zalleto.settings;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import static org.junit.Assert.*;

public class SettingsManagerTest {

    @Test
    public void savedSettingsLoadBack() throws Exception {
        String root = Files.createTempDirectory("settings").toString();
        SettingsManager settings = SettingsManager.fromFile(root);
        ReaderConfiguration network = new ReaderConfiguration();
        network.setId("Tagreader");
        network.setAlias("gate1");
        network.setConnectorName("com.zalleto.connector.network.NetworkConnectorFactory");
        NetworkConnectorSettings address = new NetworkConnectorSettings();
        address.setAddress("127.0.0.1");
        address.setPort(4001);
        network.setConnectorSettings(address);
        // Readers are added network first and serial second. The loaded list is read back by those
        // indexes, so their order must survive the save.
        settings.addReaderConfiguration(network);
        ReaderConfiguration serial = new ReaderConfiguration();
        serial.setId("com.zalleto.reader.generic.Generic16HexReaderFactory");
        serial.setConnectorName("com.zalleto.connector.serialport.SerialPortConnectorFactory");
        SerialConnectorSettings port = new SerialConnectorSettings();
        port.setPortName("/dev/ttyS0");
        port.setBaudRate(9600);
        port.setParity(2);
        // The connector settings class must be restored on load too, or the casts below fail.
        serial.setConnectorSettings(port);
        settings.addReaderConfiguration(serial);
        settings.setFilterLotCount(3);
        settings.setPlugins(new ArrayList<String>(Arrays.asList("com.zalleto.desktop.telnet.LotServerPlugin")));
        Map<String, Object> lotServer = new HashMap<String, Object>();
        lotServer.put("port", 4002);
        settings.setPluginSettings("com.zalleto.desktop.telnet.LotServerPlugin", lotServer);
        settings.save();

        SettingsManager loaded = SettingsManager.fromFile(root);
        assertEquals(2, loaded.getReaderConfigurations().size());
        ReaderConfiguration n = loaded.getReaderConfigurations().get(0);
        assertEquals("gate1", n.getAlias());
        assertEquals("127.0.0.1", ((NetworkConnectorSettings) n.getConnectorSettings()).getAddress());
        assertEquals(Integer.valueOf(4001), ((NetworkConnectorSettings) n.getConnectorSettings()).getPort());
        SerialConnectorSettings s = (SerialConnectorSettings) loaded.getReaderConfigurations().get(1).getConnectorSettings();
        assertEquals("/dev/ttyS0", s.getPortName());
        assertEquals(Integer.valueOf(9600), s.getBaudRate());
        assertEquals(Integer.valueOf(2), s.getParity());
        assertEquals(3, loaded.getFilterLotCount());
        assertEquals(Arrays.asList("com.zalleto.desktop.telnet.LotServerPlugin"), loaded.getPlugins());
        // assertEquals(4002, Object) boxes 4002 as an Integer, so the loaded port must come back
        // as an Integer, not a Long.
        assertEquals(4002, loaded.getPluginSettings("com.zalleto.desktop.telnet.LotServerPlugin").get("port"));
    }

    @Test
    public void aSettingsFileWithoutReadersOrPluginSettingsStartsEmpty() throws Exception {
        // first is changed but never saved and uses a different temporary directory. second could
        // only see those changes through state shared in memory.
        SettingsManager first = SettingsManager.fromFile(Files.createTempDirectory("settings").toString());
        first.addReaderConfiguration(new ReaderConfiguration());
        first.setPluginSettings("com.zalleto.desktop.telnet.LotServerPlugin", new HashMap<String, Object>());
        SettingsManager second = SettingsManager.fromFile(Files.createTempDirectory("settings").toString());
        assertEquals(0, second.getReaderConfigurations().size());
        assertNull(second.getPluginSettings("com.zalleto.desktop.telnet.LotServerPlugin"));
    }

    @Test
    public void olderKeysAreTranslated() throws Exception {
        File root = Files.createTempDirectory("settings").toFile();
        FileWriter w = new FileWriter(new File(root, "settings.yml"));
        // These keys are written straight into settings.yml in the root, the file the manager
        // loads from.
        w.write("filter_previous_lot_duplicates: true\nconnection_string: jdbc:sqlite:/old/data.sqlite\n");
        w.close();
        SettingsManager loaded = SettingsManager.fromFile(root.toString());
        // A true filter_previous_lot_duplicates becomes a filter lot count of 2. An SQLite
        // connection string becomes an embedded Derby one, paired with Derby's embedded driver.
        assertEquals(2, loaded.getFilterLotCount());
        assertTrue(loaded.getConnectionString().startsWith("jdbc:derby:"));
        assertEquals("org.apache.derby.jdbc.EmbeddedDriver", loaded.getConnectionDriver());
    }
}
