/*
 * Reply to the version request. Serial number, device type and two version strings are decoded
 * from fixed frame positions. Multi-byte numbers are read high byte first.
 */
package com.zalleto.reader.deister;

public class DeisterVersionMessage extends DeisterMessage {
    
    private int serialNumber;
    private int deviceType;
    private String softwareVersion;
    private String hardwareVersion;
    
    DeisterVersionMessage(int[] buffer) {
        super(buffer);
        
        // High byte first. For example, bytes 0x00, 0x01, 0x02, 0x03 give 0x00010203, which is
        // 66051.
        serialNumber = (buffer[4] << 24) | (buffer[5] << 16) | (buffer[6] << 8) | buffer[7];
        deviceType = (buffer[8] << 8) | buffer[9];
        
        // version bytes are stored minor first, then major
        softwareVersion = String.format("%d.%02d", buffer[11], buffer[10]);
        hardwareVersion = String.format("%d.%02d", buffer[13], buffer[12]);
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    @Override
    public String toString() {
        return String.format("Connected: SNR: %d, device type: %d, software version: %s, hardwareVersion: %s",
            getSerialNumber(), getDeviceType(), getSoftwareVersion(), getHardwareVersion());
    }

}
