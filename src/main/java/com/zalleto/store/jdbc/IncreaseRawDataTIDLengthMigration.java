/*
 * Widens the tid column of raw_data to VARCHAR(16) and then records its schema version through the
 * base class. A SQL or connection failure is logged, and up returns false without recording the
 * version.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IncreaseRawDataTIDLengthMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 2504121720L;
    }

    @Override
    public boolean up(JDBCStore store) {
        String sql = "ALTER TABLE raw_data ALTER COLUMN tid SET data type VARCHAR(16)";

        try {
            try (Statement statement = store.getConnection().createStatement()) {
                statement.execute(sql);
            }
            // The version is recorded only after the ALTER has run, so a change that failed is
            // never marked as applied.
            return super.up(store);
        } catch (SQLException ex) {
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
}
