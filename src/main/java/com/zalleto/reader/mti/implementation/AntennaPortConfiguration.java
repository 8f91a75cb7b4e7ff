package com.zalleto.reader.mti.implementation;

/**
 * Plain holder for one antenna port's settings. Unlike the singulation parameter classes, no
 * setter checks ranges. The no-argument constructor leaves all four values at 0.
 */
public class AntennaPortConfiguration {

    private int powerLevel = 0;

    private int dwellTime = 0;

    private int inventoryCycles = 0;

    private int physicalPort = 0;

    /**
     * Stores the arguments as given, without checks.
     */
    public AntennaPortConfiguration(int powerLevel, int dwellTime, int inventoryCycles, int physicalPort) {
        this.powerLevel = powerLevel;
        this.dwellTime = dwellTime;
        this.inventoryCycles = inventoryCycles;
        this.physicalPort = physicalPort;
    }

    public AntennaPortConfiguration() {
    }

    /**
     * @return the dwellTime
     */
    public int getDwellTime() {
        return dwellTime;
    }

    /**
     * @param dwellTime the dwellTime to set
     */
    public void setDwellTime(int dwellTime) {
        this.dwellTime = dwellTime;
    }

    /**
     * @return the inventoryCycles
     */
    public int getInventoryCycles() {
        return inventoryCycles;
    }

    /**
     * @param inventoryCycles the inventoryCycles to set
     */
    public void setInventoryCycles(int inventoryCycles) {
        this.inventoryCycles = inventoryCycles;
    }

    /**
     * @return the physicalPort
     */
    public int getPhysicalPort() {
        return physicalPort;
    }

    /**
     * @param physicalPort the physicalPort to set
     */
    public void setPhysicalPort(int physicalPort) {
        this.physicalPort = physicalPort;
    }

    /**
     * @return the powerLevel
     */
    public int getPowerLevel() {
        return powerLevel;
    }

    /**
     * @param powerLevel the powerLevel to set
     */
    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    @Override
    public String toString() {
        // Multi-line output meant for logging; each value is printed as a plain decimal.
        return String.format("Antenna port configuration:\n\tPower: %d\n\tDwell time: %d\n\tInventory cycles: %d\n\tPhyiscal port: %d",
                getPowerLevel(), getDwellTime(), getInventoryCycles(), getPhysicalPort());
    }

}
