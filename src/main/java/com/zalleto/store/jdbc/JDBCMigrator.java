package com.zalleto.store.jdbc;

import com.zalleto.desktop.lotstore.LotStoreConnectionError;

import java.math.BigDecimal;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies schema migrations in the array order of allMigrations(). A migration is skipped when its
 * schema version is already present in schema_versions.
 */
public class JDBCMigrator {

    /**
     * run all of the migrations on the lot store
     *
     * @param store the store to run the migrations on
     */
    public static void runMigrations(JDBCStore store) {

        /**
         * verify that the schema versions table exists
         */
        if (!createSchemaVersionsTable(store)) {
            // Stops only when a connection or metadata error prevented both the table check and
            // the create attempt.
            return;
        }

        /**
         * get all the migrations
         *
         * the migrations are processed in list order, not
         * chronologically
         */
        JDBCMigration[] all = allMigrations();

        /**
         * iterate the migrations
         */
        for (JDBCMigration migration : all) {

            /**
             * see if the migration has already run
             */
            if (!isMigrated(store, migration.getSchemaVersion())) {

                /**
                 * migrate
                 */
                if (!migration.up(store)) {

                    /**
                     * stop everything if a migration fails
                     */
                    return;
                }
            }
        }
    }

    /**
     * does the store already have the schema
     *
     * @param store the store being checked for schema
     * @param schemaVersion the version of this schema
     * @return is already migrated
     */
    private static boolean isMigrated(JDBCStore store, long schemaVersion) {

        // The version must match exactly. Any returned row counts as already migrated.
        String sql = "SELECT schema_version FROM schema_versions WHERE schema_version = ?";
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            // Running a query to look for the schema version
            stmt = store.getConnection().prepareStatement(sql);
            stmt.setBigDecimal(1, BigDecimal.valueOf(schemaVersion));

            // Execute the query
            rs = stmt.executeQuery();

            // The finally block still closes the statement and result set after this return.
            return (rs.next());

        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(JDBCMigrator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCMigrator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCMigrator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // Reached only after an error. The version is then reported as not migrated, so its
        // migration is attempted.
        return false;
    }

    /**
     * Create the schema versions table if it doesn't exist
     *
     * @param store the store to create the table in
     * @return true if the table exists or its creation was attempted
     */
    private static boolean createSchemaVersionsTable(JDBCStore store) {

        /**
         * a list of all the tables in the database
         */
        DatabaseMetaData meta = null;
        ResultSet tables = null;

        try {

            meta = store.getConnection().getMetaData();

            tables = meta.getTables(null, null, meta.storesUpperCaseIdentifiers() ? "SCHEMA_VERSIONS" : "schema_versions", null);

        // Any row at all is taken to mean the table exists.
        if (tables.next()) {
                /**
                 * the table already exists, return true
                 */
                return true;
            }

        /**
         * the table does not exist, attempt to create it
         */
        String sql = "CREATE TABLE schema_versions(schema_version BIGINT)";
        Statement s = null;

            // A failed CREATE is swallowed and the method still returns true. The failure then
            // shows up as errors in isMigrated, which report every version as not migrated.
            try {
                s = store.getConnection().createStatement();
                s.execute(sql);
            } catch (SQLException ex) {
                // errors while creating the table are ignored
            } finally {
                try {
                    if (s != null) {
                        s.close();
                    }
                } catch (SQLException ex) {
                }
            }

            /**
         * if we got here, creation of the schema versions table was attempted
         */
        return true;

        } catch (SQLException ex) {
            Logger.getLogger(JDBCMigrator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotStoreConnectionError ex) {
            Logger.getLogger(JDBCLot.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (tables != null) {
                try {
                    tables.close();
                } catch (SQLException ex) {
                    Logger.getLogger(JDBCMigrator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // Reached only when the connection or the metadata lookup failed.
        return false;
    }

    /**
     * a list of all the migrations for this JDBC store
     *
     * @return a list of migrations
     */
    private static JDBCMigration[] allMigrations() {
        // This order is the run order. Schema version numbers are not sorted here, so dependencies
        // are kept by position. RawDataMigration must stay before UHFDetailMigration, which alters
        // raw_data. Each entry needs a distinct schema version.
        return new JDBCMigration[]{
                    new InitialMigration(),
                    new TagReadingTypeMigration(),
                    new AddressBookMigration(),
                    new RawDataMigration(),
                    new TagReadingAntennaMigration(),
                    new UHFDetailMigration(),
                    new IncreaseTIDLengthMigration(),
                    new IncreaseRawDataTIDLengthMigration()
                };
    }
}
