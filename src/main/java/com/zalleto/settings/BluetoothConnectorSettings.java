/*
 * Holds the address, port and friendly name used to reach a Bluetooth device, exposed through
 * ConnectorSettings. The fields start null and are filled by setters, and clone builds a separate
 * instance holding the same three values.
 */
package com.zalleto.settings;

import com.zalleto.connector.ConnectorSettings;

public class BluetoothConnectorSettings implements ConnectorSettings {
    private String address;
    private Integer port;
    private String friendlyName;
    
    /** Creates a new instance of BluetoothConnectorSettings */
    public BluetoothConnectorSettings() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getAddress() {
        return address;
    }

    public Integer getPort() {
        return port;
    }
    
    @Override
    public String toString() {
        // Gives the friendly name, then the address in brackets: a name of Desk and an address of
        // A1 give "Desk (A1)". A null field prints as null.
        return String.format("%s (%s)", friendlyName, address);
    }
        
    @Override
    public ConnectorSettings clone() {
        BluetoothConnectorSettings s = new BluetoothConnectorSettings();
        s.setAddress(getAddress());
        s.setPort(getPort());
        s.setFriendlyName(getFriendlyName());
        return s;
    }
    
    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }
    
    public String getFriendlyName() {
        return friendlyName;
    }
    
    
}
