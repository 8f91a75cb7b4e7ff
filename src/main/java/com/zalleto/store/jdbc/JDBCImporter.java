/*
 * Copies every lot and its tag readings from a legacy LotStore into the JDBC store held by this
 * importer. Lots are walked date by date. Each one becomes a new JDBCLot whose fields are copied
 * with the loaded setters; the lot is saved and then given its readings one by one. If the target
 * store is not a JDBCStore, nothing happens. A connection error is logged and stops the import at
 * that point, and lots already copied stay in place.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JDBCImporter {

    private LotStore store;

    public JDBCImporter(LotStore store) {
        this.store = store;
    }

    public void importFromStore(LotStore legacyStore) {
        // The cast in the loop needs a JDBCStore, so any other store returns here before the
        // legacy store is read.
        if (!(store instanceof JDBCStore)) {
            return;
        }
        try {
            List<Date> dates = legacyStore.findDates();
            for (Date date : dates) {
                List<Lot> lots = legacyStore.findLotsByDate(date);
                for (Lot lot : lots) {
                    JDBCLot jdbcLot = new JDBCLot((JDBCStore) store, true);
                    // The loaded setters set the number and date directly. No automatic lot number
                    // is drawn, and no number is released or retained in the store.
                    jdbcLot.setLoadedLotNumber(lot.getLotNumber());
                    jdbcLot.setLoadedDate(lot.getDate());
                    jdbcLot.setMovementType(lot.getMovementType());
                    jdbcLot.setReadLocation(lot.getReadLocation());
                    jdbcLot.setSourceLocation(lot.getSourceLocation());
                    jdbcLot.setDestinationLocation(lot.getDestinationLocation());
                    jdbcLot.setActualNumberInLot(lot.getActualNumberInLot());
                    jdbcLot.setCompleted(lot.isCompleted());
                    jdbcLot.setCreatedAt(lot.getCreatedAt());
                    jdbcLot.setUploadState(lot.getUploadState());
                    // Saved first, so each reading is stored once under the lot's new id.
                    jdbcLot.save();
                    for (TagReading r : lot.getReadings()) {
                        jdbcLot.addReading(r);
                    }
                }
            }
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
