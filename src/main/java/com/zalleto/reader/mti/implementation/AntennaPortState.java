/*
 * Holds the state code and antenna sense value for one antenna port; only this package can create
 * one, and nothing changes them afterwards.
 */
package com.zalleto.reader.mti.implementation;

public class AntennaPortState {

    /**
     * Values getState can hold: 0 for a disabled port, 1 for an enabled one.
     */
    public static final int STATE_DISABLED = 0x00;

    public static final int STATE_ENABLED = 0x01;

    private int state;

    private int antennaSenseValue;

    AntennaPortState(int state, int antennaSenseValue) {
        this.state = state;
        this.antennaSenseValue = antennaSenseValue;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @return the antennaSenseValue
     */
    public int getAntennaSenseValue() {
        return antennaSenseValue;
    }

    @Override
    public String toString() {
        return String.format("Antenna port state: %d, antenna sense value: %d", getState(), getAntennaSenseValue());
    }

}
