/*
 * Makes Bluetooth connectors from Bluetooth settings and offers a device-search panel to choose
 * them. It always reports itself available.
 */
package com.zalleto.connector.bluetooth;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.settings.BluetoothConnectorSettings;

public class BluetoothConnectorFactory implements ConnectorFactory {

    @Override
    public String toString() {
        return "Bluetooth";
    }

    @Override
    public Connector buildConnector(ConnectorSettings st) throws ConnectorConfigurationError {
        // Any other settings type, null included, is refused with ConnectorConfigurationError.
        if (!(st instanceof BluetoothConnectorSettings)) {
            throw new ConnectorConfigurationError();
        }
        BluetoothConnectorSettings bluetoothSettings = (BluetoothConnectorSettings) st;
        // Only the address and port are passed on; the connector is not opened here.
        return new BluetoothConnector(bluetoothSettings.getAddress(), bluetoothSettings.getPort());
    }

    @Override
    public ConnectorSettingsPanel settingsPanel() {
        return new BluetoothConnectorSettingsPanel();
    }

    /**
     * Each call returns fresh default settings.
     */
    public ConnectorSettings defaultSettings() {
        return new BluetoothConnectorSettings();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
