/*
 * Makes new lots for a JDBCStore: each is marked as having its readings loaded, takes the given
 * date or now (which draws an automatic lot number), gets a creation time of now, and is saved
 * before it is returned.
 */
package com.zalleto.store.jdbc;

import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;

import java.util.Date;

public class JDBCLotFactory implements LotFactory {

    private JDBCStore store;

    JDBCLotFactory(JDBCStore store) {
        this.store = store;
    }

    @Override
    public Lot getNewLot() {
        return this.getNewLot(new Date());
    }

    @Override
    public Lot getNewLot(Date date) {
        JDBCLot l = new JDBCLot(this.store, true);
        l.setDate(date);
        l.setCreatedAt(new Date());
        l.save();
        return l;
    }
}
