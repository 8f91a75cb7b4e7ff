/*
 * Base for schema migrations. A subclass supplies a version number and, in its own up, applies its
 * changes and then calls this up, which inserts that number into schema_versions. It returns true
 * only when the insert runs. SQL or connection errors are logged and give false, and a statement
 * that was created is closed in every case.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class JDBCMigration {

    public abstract long getSchemaVersion();

    public boolean up(JDBCStore store) {
        PreparedStatement stmt = null;
        try {
            stmt = store.getConnection().prepareStatement("INSERT INTO schema_versions(schema_version) VALUES (?)");
            // The long version is bound through BigDecimal.valueOf, which keeps every digit of
            // values past the int range, such as 3101121649.
            stmt.setBigDecimal(1, BigDecimal.valueOf(this.getSchemaVersion()));
            stmt.execute();
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(JDBCMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCMigration.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return false;
    }
}
