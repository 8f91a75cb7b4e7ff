package com.zalleto.models;

import java.util.Date;

/**
 * Defines a Factory for creating new Lot objects.
 */
public interface LotFactory {
    /** Returns a new Lot Object */
    public Lot getNewLot();

    /** Returns a Lot object with the given createdAt date*/
    public Lot getNewLot(Date createdAt);
}
