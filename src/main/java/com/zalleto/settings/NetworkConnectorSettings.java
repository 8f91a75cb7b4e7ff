/*
 * Holds the host address and port of a network connector, with a text form and a copy.
 */
package com.zalleto.settings;

import com.zalleto.connector.ConnectorSettings;

public class NetworkConnectorSettings implements ConnectorSettings {
    private String address;
    private Integer port;

    /** Creates a new instance of NetworkConnectorSettings */
    public NetworkConnectorSettings() {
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
        // An address of reader and port 4001 give "reader:4001"; an unset field prints as "null".
        return String.format("%s:%s", address, port);
    }

    @Override
    public ConnectorSettings clone() {
        // The copy shares the String and Integer values, which are immutable, so a setter on one
        // object never changes the other.
        NetworkConnectorSettings s = new NetworkConnectorSettings();
        s.setAddress(getAddress());
        s.setPort(getPort());
        return s;
    }
}
