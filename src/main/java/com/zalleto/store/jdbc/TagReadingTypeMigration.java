/*
 * Adds an integer type column to tag_readings, then returns the base up result; an SQL or
 * connection error is logged and yields false, stopping the migrator.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TagReadingTypeMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 1908111127;
    }

    @Override
    public boolean up(JDBCStore store) {

        // With DEFAULT 0, a row inserted without a type gets 0 rather than null.
        String sql = "ALTER TABLE tag_readings ADD COLUMN type INTEGER DEFAULT 0";

        try (Statement statement = store.getConnection().createStatement()) {
            statement.execute(sql);
            return super.up(store);
        } catch (SQLException ex) {
            // SQL errors are logged under the InitialMigration logger name.
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }
}
