/*
 * Creates the raw_data table as one schema step. When the statement succeeds the base up result is
 * returned; an SQL or connection error is logged and false is returned, which makes the migrator
 * stop before later steps.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RawDataMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 1612111311;
    }

    @Override
    public boolean up(JDBCStore store) {

        // id is generated by the database, so inserts must omit it; hex and reader may not be
        // null.
        String sql = "CREATE TABLE raw_data("
            + "  id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
            + "  hex VARCHAR(24) NOT NULL,"
            + "  reader VARCHAR(100) NOT NULL,"
            + "  antenna INT,"
            + "  timestamp TIMESTAMP)";

        try (Statement statement = store.getConnection().createStatement()) {
            statement.execute(sql);
            return super.up(store);
        } catch (SQLException ex) {
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;

    }
}
