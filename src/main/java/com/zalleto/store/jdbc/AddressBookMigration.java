/*
 * Creates the addresses table, copies each legacy address book entry from the shared settings into
 * it, and then records this migration's schema version through the base class. The table is
 * created first, so a failure there logs and returns false without copying or recording anything.
 * Entries are inserted one at a time, each with its own statement. An entry whose insert throws is
 * skipped, so the migration still succeeds when only some entries are copied.
 */
package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.models.Holding;
import com.zalleto.settings.AddressBookEntry;
import com.zalleto.settings.SettingsManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddressBookMigration extends JDBCMigration {

    @Override
    public long getSchemaVersion() {
        // The base up stores this value in schema_versions, after the table and rows are in place.
        return 19436525;
    }

    @Override
    public boolean up(JDBCStore store) {
        String sql = "CREATE TABLE addresses("
                + "  id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY,"
                + "  name VARCHAR(255),"
                + "  cph VARCHAR(11))";

        try {
            try (Statement statement = store.getConnection().createStatement()) {
                statement.execute(sql);
            }
            
            SettingsManager sm = SettingsManager.sharedInstance();
            List<AddressBookEntry> e = sm.getLegacyAddressBookEntries();
            // Each row takes the entry's description as name and its holding's CPH as cph. A null
            // holding makes getCPH throw, and the broad catch below turns that into a skipped row.
            for(AddressBookEntry entry: e){
                String description = entry.getDescription();
                Holding holding = entry.getHolding();
                PreparedStatement prep = null;
                try {
                    prep = store.getConnection().prepareStatement("INSERT INTO addresses(name,cph) VALUES (?,?)");
                    prep.setString(1, description);
                    prep.setString(2, holding.getCPH());
                    prep.execute();
                    
                } catch (SQLException ex) {
                    // Skip entries that cannot be inserted.
                } catch (Exception ex) {
                    // Skip entries that cannot be inserted.
                } finally {
                    // prep stays null when prepareStatement itself fails, so only a statement that
                    // was created gets closed.
                    if (prep != null) {
                        try {
                            prep.close();
                        } catch (SQLException ex) {
                            // Ignore close failures.
                        }
                    }
                }
            }

            // This is reached only after the table exists. Its result becomes this method's
            // result, so false here means the version row was not written.
            return super.up(store);
        } catch (SQLException ex) {
            Logger.getLogger(InitialMigration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
}
