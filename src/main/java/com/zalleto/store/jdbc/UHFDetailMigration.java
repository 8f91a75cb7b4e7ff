/*
 * Adds rssi and tid columns to both tag_readings and raw_data through one shared statement, then
 * returns the base up result. raw_data must already exist, which the migrator's list order gives
 * by running RawDataMigration first. Any error is logged and yields false.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UHFDetailMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 901121508;
    }

    @Override
    public boolean up(JDBCStore store) {

        String sql = "ALTER TABLE tag_readings ADD COLUMN rssi INTEGER DEFAULT NULL";
        String sql2 = "ALTER TABLE tag_readings ADD COLUMN tid VARCHAR(10)";
        String sql3 = "ALTER TABLE raw_data ADD COLUMN rssi INTEGER DEFAULT NULL";
        String sql4 = "ALTER TABLE raw_data ADD COLUMN tid VARCHAR(10)";

        try (Statement statement = store.getConnection().createStatement()) {
            // The four ALTERs run in order; if one fails, columns added by the earlier ones
            // remain.
            statement.execute(sql);

            statement.execute(sql2);
            statement.execute(sql3);
            statement.execute(sql4);

            return super.up(store);
        } catch (SQLException ex) {
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }
}
