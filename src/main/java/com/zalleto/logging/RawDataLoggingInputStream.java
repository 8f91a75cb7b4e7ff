/*
 * Wraps a ReadingInputStream so that each tag reading it yields is also handed to the lot store's
 * logRawData, but only if the lot store configured when this object was built is a JDBCStore;
 * every other call goes straight to the wrapped stream.
 */
package com.zalleto.logging;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.LotFactory;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.settings.SettingsManager;
import com.zalleto.store.jdbc.JDBCStore;

import java.io.IOException;

/** Ensures tag readings read from the wrapped stream are also logged to the store, when it is a JDBC store */
public class RawDataLoggingInputStream implements ReadingInputStream {
    
    private JDBCStore store = null;
    private ReadingInputStream wrapped;
    
    public RawDataLoggingInputStream(ReadingInputStream wrapped) {
        this.wrapped = wrapped;
        // The store is looked up once, here, so a later change of lot store in the settings is not
        // seen by this instance.
        LotStore s = SettingsManager.sharedInstance().getLotStore();
        if (s instanceof JDBCStore) {
            store = (JDBCStore) s;
        }
    }
    
    public ReadingEvent read() throws IOException {
        ReadingEvent e = wrapped.read();
        // Logging comes before the return, so if logRawData throws, the caller never receives this
        // event.
        if (store!=null&&e.isTagReading()) store.logRawData(e.getTagReading());
        return e;
    }
    
    public boolean eof() throws IOException {
        return wrapped.eof();
    }
    
    public void close() throws IOException {
        wrapped.close();
    }
    
    public LotFactory getLotFactory() {
        return wrapped.getLotFactory();
    }
    
    public void setLotFactory(LotFactory lotFactory) {
        wrapped.setLotFactory(lotFactory);
    }
    
    
}
