package com.zalleto.reader;

/**
 * One antenna of a UHF reader, kept in a ReaderConfiguration. The id is 0-based and the power is
 * in dBm (1 to 30).
 */
public class UHFAntennaConfiguration {
    private int id;
    private boolean enabled;
    private int power;

    public UHFAntennaConfiguration() {
    }

    public UHFAntennaConfiguration(int id, boolean enabled, int power) {
        this.id = id;
        this.enabled = enabled;
        this.power = power;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
