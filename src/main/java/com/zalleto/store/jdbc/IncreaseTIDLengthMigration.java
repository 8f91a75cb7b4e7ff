/*
 * Widens the tid column of tag_readings to VARCHAR(16), then records its schema version through
 * the base class. SQL or connection errors are logged and make up return false.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IncreaseTIDLengthMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        return 3101121649L;
    }

    @Override
    public boolean up(JDBCStore store) {
        String sql = "ALTER TABLE tag_readings ALTER COLUMN tid SET data type VARCHAR(16)";
        
        // The statement stays open while the base class records the version, because that call
        // sits inside this try-with-resources block.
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
