/*
 * Checks the schedule plugin's database mode against a live server. A socket probe skips the test
 * when nothing listens on the port. JDBC then recreates the planned lots table, inserting two rows
 * dated today and one dated a day earlier. The plugin is configured through the shared settings
 * manager and started by the plugin manager. Its sidebar list is polled until it shows exactly the
 * two rows for today, which must come back sorted by keeper reference, with their text columns
 * mapped onto Lot properties.
 */
package com.zalleto.plugin.schedule;

import com.zalleto.models.Lot;
import com.zalleto.plugin.PluginManager;
import com.zalleto.settings.SettingsManager;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import org.junit.Assume;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The schedule plugin in MySQL mode lists today's rows of the planned lots table, ordered by keeper
 * reference. Needs a MySQL or MariaDB server on 127.0.0.1:3306 with database schedule_test and user
 * schedule (password schedule); skipped when no server answers there.
 */
public class SchedulePluginMysqlTest {

    @Test
    public void plannedLotsForTodayFromMysqlTable() throws Exception {
        Socket probe = new Socket();
        try {
            // Only reachability is checked, with a 1 s timeout; the probe socket is closed either
            // way before JDBC connects.
            probe.connect(new InetSocketAddress("127.0.0.1", 3306), 1000);
        } catch (java.io.IOException ex) {
            // assumeNoException turns the connect failure into a skipped test rather than a failed
            // one.
            Assume.assumeNoException("no MySQL server on 127.0.0.1:3306", ex);
        } finally {
            probe.close();
        }
        Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/schedule_test", "schedule", "schedule");
        Statement ddl = db.createStatement();
        // Dropping the table first makes each run start empty, so rows left by an earlier run
        // cannot change the expected count of two.
        ddl.execute("DROP TABLE IF EXISTS planned_lots");
        ddl.execute("CREATE TABLE planned_lots (lot_date DATE, lot_number VARCHAR(20), quantity VARCHAR(10),"
                + " departure_flock_number VARCHAR(10), departure_keeper_name VARCHAR(60), departure_keeper_address VARCHAR(100),"
                + " departure_keeper_reference VARCHAR(20), departure_holding VARCHAR(20))");
        // Only six columns are bound; keeper address and holding stay NULL.
        PreparedStatement insert = db.prepareStatement("INSERT INTO planned_lots (lot_date, lot_number, quantity,"
                + " departure_flock_number, departure_keeper_name, departure_keeper_reference) VALUES (?, ?, ?, ?, ?, ?)");
        Date today = new Date();
        // Insertion order differs from the expected list order. Row 0201 has reference B and row
        // 0202 has A, so the plugin's sort must put 0202 first. The middle row is dated 86400000
        // ms (one day) earlier and must be left out.
        Object[][] rows = {
            {today, "0201", "7", "111", "Hill Farm", "B"},
            {new Date(today.getTime() - 86400000L), "0999", "1", "999", "Yesterday", "A"},
            {today, "0202", "3", "222", "Dale Farm", "A"}};
        for (Object[] row : rows) {
            // Parameter 1 is bound as a java.sql.Date for the DATE column; the other five values
            // are strings bound to parameters 2 through 6.
            insert.setDate(1, new java.sql.Date(((Date) row[0]).getTime()));
            for (int i = 1; i < row.length; i++) {
                insert.setString(i + 1, (String) row[i]);
            }
            insert.executeUpdate();
        }
        db.close();

        SchedulePluginSettings schedule = new SchedulePluginSettings();
        schedule.setMode(SchedulePluginSettings.MODE_MYSQL);
        schedule.setHost("127.0.0.1");
        schedule.setUsername("schedule");
        schedule.setPassword("schedule");
        schedule.setDatabase("schedule_test");
        schedule.setTable("planned_lots");
        SettingsManager settings = SettingsManager.sharedInstance();
        settings.setPluginSettings(SchedulePlugin.class.getName(), schedule.getSettingsMap());
        // Only the schedule plugin is listed, so the manager loads just this one.
        settings.setPlugins(Arrays.asList(SchedulePlugin.class.getName()));
        PluginManager manager = PluginManager.sharedInstance();
        manager.start();
        try {
            JComponent sidebar = null;
            for (JComponent c : manager.getSidebars()) {
                if ("Schedule".equals(c.getName())) {
                    sidebar = c;
                }
            }
            JList list = null;
            // The list is looked for only in a JScrollPane that is a direct child of the sidebar;
            // any deeper nesting leaves list null.
            for (java.awt.Component child : sidebar.getComponents()) {
                if (child instanceof JScrollPane) {
                    list = (JList) ((JScrollPane) child).getViewport().getView();
                }
            }
            // The list fills after the sidebar appears, so this polls every 50 ms and fails after
            // 10 s unless it holds exactly two entries.
            for (long end = System.currentTimeMillis() + 10000; list.getModel().getSize() != 2; Thread.sleep(50)) {
                assertTrue("planned lots not listed", System.currentTimeMillis() < end);
            }
            Lot first = (Lot) list.getModel().getElementAt(0);
            assertEquals("0202", first.getLotNumber());
            // The text "3" comes back as an Integer and "222" as an int flock number, so the
            // plugin parses these text columns.
            assertEquals(Integer.valueOf(3), first.getActualNumberInLot());
            assertEquals("Dale Farm", first.getDepartureKeeper().getName());
            assertEquals(222, first.getDepartureKeeper().getFlockNumber());
            assertEquals("0201", ((Lot) list.getModel().getElementAt(1)).getLotNumber());
        } finally {
            // Shutting down in finally stops the plugin even when an assertion fails.
            manager.shutdown();
        }
    }
}
