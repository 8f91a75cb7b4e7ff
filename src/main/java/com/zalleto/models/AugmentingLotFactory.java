/*
 * Wraps another LotFactory and stamps each lot it creates with the given date, plus the read
 * location and movement type of a template lot wherever the template has them set; a null template
 * leaves only the date applied.
 */
package com.zalleto.models;

import java.util.Date;

public class AugmentingLotFactory implements LotFactory {
    
    private LotFactory wrappedFactory;
    private Lot defaultLot;
    
    public AugmentingLotFactory(LotFactory wrappedFactory, Lot defaultLot) {
        this.wrappedFactory = wrappedFactory;
        this.defaultLot = defaultLot;
    }

    public Lot getNewLot() {
        return getNewLot(new Date());
    }

    public Lot getNewLot(Date d) {
        Lot l = wrappedFactory.getNewLot(d);
        l.setDate(d);
        if (defaultLot != null) {
            if (defaultLot.getReadLocation()!=null) l.setReadLocation(defaultLot.getReadLocation());
            if (defaultLot.getMovementType() != null) l.setMovementType(defaultLot.getMovementType());
        }    
        return l;
    }
    
}
