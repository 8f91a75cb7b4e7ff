/*
 * Holds the serial port name and line parameters of a serial connector, each with a getter and
 * setter and no checks on the values. Only the port name and baud rate appear in the text form,
 * and clone gives a new object holding the same six values.
 */
package com.zalleto.settings;

import com.zalleto.connector.ConnectorSettings;

/**
 * Serial port settings. The numbers are Integers because the settings panel stores null for a
 * combo with no selection. Parity: 0 none, 1 odd, 2 even, 3 mark, 4 space.
 */
public class SerialConnectorSettings implements ConnectorSettings {
    /**
     * Unset fields stay null until a setter is called; nothing here supplies defaults.
     */
    private String portName;
    private Integer baudRate;
    private Integer dataBits;
    private Integer stopBits;
    private Integer parity;
    private Integer flowControl;

    /** Creates a new instance of SerialConnectorSettings */
    public SerialConnectorSettings() {
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public Integer getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(Integer baudRate) {
        this.baudRate = baudRate;
    }

    public Integer getDataBits() {
        return dataBits;
    }

    public void setDataBits(Integer dataBits) {
        this.dataBits = dataBits;
    }

    public Integer getStopBits() {
        return stopBits;
    }

    public void setStopBits(Integer stopBits) {
        this.stopBits = stopBits;
    }

    public Integer getParity() {
        return parity;
    }

    public void setParity(Integer parity) {
        this.parity = parity;
    }

    public Integer getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(Integer flowControl) {
        this.flowControl = flowControl;
    }

    @Override
    public String toString() {
        // Only two of the six fields are shown: port COM3 at 9600 gives "COM3 9600", and a field
        // never set prints as "null".
        return String.format("%s %s", portName, baudRate);
    }

    @Override
    public ConnectorSettings clone() {
        // All six values are String or Integer, which are immutable, so sharing them keeps the
        // copy independent of this object.
        SerialConnectorSettings s = new SerialConnectorSettings();
        s.setPortName(getPortName());
        s.setBaudRate(getBaudRate());
        s.setDataBits(getDataBits());
        s.setStopBits(getStopBits());
        s.setParity(getParity());
        s.setFlowControl(getFlowControl());
        return s;
    }
}
