package com.zalleto.connector;

import com.zalleto.connector.bluetooth.BluetoothConnectorSettingsPanel;
import com.zalleto.connector.serialport.SerialPortConnectorSettingsPanel;
import com.zalleto.settings.BluetoothConnectorSettings;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;
import static org.junit.Assert.*;

public class ConnectorSettingsPanelsTest {

    /**
     * A reader's stored port is kept by a save even while the port is not in the list (unplugged,
     * or the list not yet filled), and one reader's port is not saved into the next reader.
     */
    @Test
    public void serialPortNotListedIsKept() {
        SerialPortConnectorSettingsPanel panel = new SerialPortConnectorSettingsPanel();
        ReaderConfiguration first = serialReader("/dev/ttyNotHere1");
        ReaderConfiguration second = serialReader("/dev/ttyNotHere2");
        for (ReaderConfiguration c : new ReaderConfiguration[] {first, second}) {
            panel.setReaderConfiguration(c);
            panel.persistSettings();
        }
        assertEquals("/dev/ttyNotHere1", ((SerialConnectorSettings) first.getConnectorSettings()).getPortName());
        assertEquals("/dev/ttyNotHere2", ((SerialConnectorSettings) second.getConnectorSettings()).getPortName());
        assertEquals(Integer.valueOf(19200), ((SerialConnectorSettings) second.getConnectorSettings()).getBaudRate());
    }

    /**
     * The port box is told of each reader's port, listed or not, so it does not go on showing the
     * port of the reader before.
     */
    @Test
    public void serialPortNotListedIsShown() throws Exception {
        SerialPortConnectorSettingsPanel panel = new SerialPortConnectorSettingsPanel();
        Field f = SerialPortConnectorSettingsPanel.class.getDeclaredField("cmbPort");
        f.setAccessible(true);
        JComboBox<?> port = (JComboBox<?>) f.get(panel);
        // The box listens to its model in place of its look and feel, which repaints it then.
        port.getModel().addListDataListener(port);
        final List<Object> shown = new ArrayList<Object>();
        port.addItemListener(e -> shown.add(e.getItem()));
        panel.setReaderConfiguration(serialReader("/dev/ttyNotHere1"));
        panel.setReaderConfiguration(serialReader("/dev/ttyNotHere2"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("/dev/ttyNotHere1", "/dev/ttyNotHere2")));
    }

    /**
     * A Bluetooth reader keeps its stored device without a new search; a reader without one is
     * not given the device shown before.
     */
    @Test
    public void bluetoothDeviceIsKept() {
        BluetoothConnectorSettingsPanel panel = new BluetoothConnectorSettingsPanel();
        BluetoothConnectorSettings device = new BluetoothConnectorSettings();
        device.setAddress("00A096123456");
        device.setPort(1);
        ReaderConfiguration stick = new ReaderConfiguration();
        stick.setConnectorSettings(device);
        panel.setReaderConfiguration(stick);
        panel.persistSettings();
        assertEquals("00A096123456", ((BluetoothConnectorSettings) stick.getConnectorSettings()).getAddress());

        ReaderConfiguration other = new ReaderConfiguration();
        panel.setReaderConfiguration(other);
        panel.persistSettings();
        assertNull(other.getConnectorSettings());
    }

    private static ReaderConfiguration serialReader(String port) {
        SerialConnectorSettings s = new SerialConnectorSettings();
        s.setPortName(port);
        s.setBaudRate(19200);
        ReaderConfiguration c = new ReaderConfiguration();
        c.setConnectorSettings(s);
        return c;
    }
}
