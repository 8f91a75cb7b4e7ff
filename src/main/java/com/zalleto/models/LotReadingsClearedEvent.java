/*
 * Carries only the lot whose readings were cleared, for listeners.
 */
package com.zalleto.models;

public class LotReadingsClearedEvent {
    public final Lot lot;

    public LotReadingsClearedEvent(Lot l) {
        this.lot = l;
    }
}
