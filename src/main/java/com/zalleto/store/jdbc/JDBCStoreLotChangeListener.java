/*
 * Saves a JDBCLot whenever one of its fields changes, and ignores other lot types. The reading
 * events need no work here, because JDBCLot itself writes added and cleared readings to the store.
 */
package com.zalleto.store.jdbc;

import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;

public class JDBCStoreLotChangeListener implements LotChangeListener {

    JDBCStore store;

    JDBCStoreLotChangeListener(JDBCStore store) {
        this.store = store;
    }

    @Override
    public void lotFieldChanged(LotFieldChangeEvent lfce) {
        if (lfce.lot instanceof JDBCLot) {
            ((JDBCLot) lfce.lot).save();
        }
    }

    @Override
    public void lotReadingAdded(LotReadingAddedEvent lrae) {
        // Intentionally blank 
    }

    @Override
    public void lotReadingsCleared(LotReadingsClearedEvent lrce) {
        // Intentionally blank 
    }
}
