/*
 * Creates empty DefaultLots dated to the given day, or to today when no date is given.
 */
package com.zalleto.models;

import java.util.Date;

public class DefaultLotFactory implements LotFactory {

    public Lot getNewLot() {
        return getNewLot(new Date());
    }

    public Lot getNewLot(Date d) {
        DefaultLot l = new DefaultLot();
        l.setDate(d);
        return l;
    }

}
