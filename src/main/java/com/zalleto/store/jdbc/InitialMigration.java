/*
 * Creates the two base tables, lots and tag_readings, using one statement, and then records its
 * schema version through the base class. Each table gets an identity id that the database
 * generates. tag_readings holds an integer lot_id, a hex value and a timestamp for each reading.
 * Any SQL or connection error is logged and up returns false.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InitialMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 2705111616L;
    }

    @Override
    public boolean up(JDBCStore store) {
        // lots holds the lot's reference, number and date, its movement type as an integer, a
        // departure keeper reference, three CPH codes, the head count, three timestamps, a
        // SMALLINT completed flag and the upload state.
        String sql = "CREATE TABLE lots("
                + "  id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
                + "  lot_reference VARCHAR(32),"
                + "  lot_number VARCHAR(10),"
                + "  lot_date DATE,"
                + "  movement_type INTEGER,"
                + "  departure_keeper_reference VARCHAR(25),"
                + "  departure_cph VARCHAR(11),"
                + "  read_location_cph VARCHAR(11),"
                + "  destination_cph VARCHAR(11),"
                + "  head_count INTEGER,"
                + "  first_reading_at TIMESTAMP,"
                + "  created_at TIMESTAMP,"
                + "  updated_at TIMESTAMP,"
                + "  completed SMALLINT,"
                + "  upload_state INTEGER)";

        String sql2 = "CREATE TABLE tag_readings("
                + "  id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
                + "  lot_id INTEGER,"
                + "  hex VARCHAR(24),"
                + "  timestamp TIMESTAMP)";

        // The tables are created in order. If the second CREATE throws, the catch skips super.up,
        // so no version is recorded.
        try (Statement statement = store.getConnection().createStatement()) {
            statement.execute(sql);
            statement.execute(sql2);
            return super.up(store);
        } catch (SQLException ex) {
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
}
