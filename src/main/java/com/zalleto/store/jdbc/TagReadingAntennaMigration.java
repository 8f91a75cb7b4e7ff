/*
 * Adds reader and antenna_id columns to tag_readings, each by its own statement that is closed
 * before the next runs. Success of both hands off to the base up method; any failure is logged and
 * gives false, which halts the migrator.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TagReadingAntennaMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 1552120105;
    }

    @Override
    public boolean up(JDBCStore store) {

        String sql = "ALTER TABLE tag_readings ADD COLUMN reader VARCHAR(100)";
        String sql2 = "ALTER TABLE tag_readings ADD COLUMN antenna_id INT";

        try {
            try (Statement statement = store.getConnection().createStatement()) {
                statement.execute(sql);
            }

            // If this second ALTER fails, the reader column added above stays in place.
            try (Statement statement = store.getConnection().createStatement()) {
                statement.execute(sql2);
            }

            return super.up(store);
        } catch (SQLException ex) {
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }
}
