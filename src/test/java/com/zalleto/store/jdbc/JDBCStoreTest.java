/*
 * Runs JDBCStore against in-memory Derby databases, which last for the JVM under the same URL, so
 * a later store on that URL sees what an earlier one wrote. It checks that the eight schema
 * migrations are recorded once, that lots and readings load back, and that cleared readings stay
 * cleared. It also checks that lot numbers count per day from an offset.
 */
package com.zalleto.store.jdbc;

import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagReading;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import static org.junit.Assert.*;

public class JDBCStoreTest {

    private static final String DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";

    /**
     * Returns local midnight, daysAgo days before today. The time fields are zeroed, so every call
     * for the same day gives an equal Date.
     */
    private static Date day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -daysAgo);
        return c.getTime();
    }

    private static int schemaVersions(JDBCStore store) throws Exception {
        ResultSet rs = store.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM schema_versions");
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void migrationsRunOnceAndSavedLotsLoadBack() throws Exception {
        String url = "jdbc:derby:memory:migrations;create=true";
        JDBCStore store = new JDBCStore(DRIVER, url);
        store.start();
        // Eight rows after the first start and still eight after a second start show that no
        // migration ran twice.
        assertEquals(8, schemaVersions(store));

        Lot lot = store.getLotFactory().getNewLot(day(0));
        // The reading is never saved explicitly, so the next store finding it shows that
        // addReading writes through.
        lot.addReading(new TagReading(TagFactory.parseDecimal("826 000012345678")));

        JDBCStore again = new JDBCStore(DRIVER, url);
        again.start();
        assertEquals(8, schemaVersions(again));
        List<Lot> lots = again.findLotsByDate(day(0));
        assertEquals(1, lots.size());
        assertEquals("0001", lots.get(0).getLotNumber());
        assertEquals(1, lots.get(0).countReadings());
        assertEquals("UK000012345678", lots.get(0).getReadingAt(0).getTagID().decimalString());

        // cleared readings stay cleared in the store
        lots.get(0).clearReadings();
        JDBCStore third = new JDBCStore(DRIVER, url);
        third.start();
        assertEquals(0, third.findLotsByDate(day(0)).get(0).countReadings());
    }

    @Test
    public void lotNumbersCountPerDayFromTheOffset() throws Exception {
        JDBCStore store = new JDBCStore(DRIVER, "jdbc:derby:memory:numbers;create=true");
        store.start();
        assertEquals("0001", store.getLotFactory().getNewLot(day(1)).getLotNumber());
        assertEquals("0002", store.getLotFactory().getNewLot(day(1)).getLotNumber());
        assertEquals("0001", store.getLotFactory().getNewLot(day(2)).getLotNumber());

        store.setLotNumberOffset(100);
        // With offset 100, day 1, which already holds 0001 and 0002, and the empty day 3 both get
        // 0101.
        assertEquals("0101", store.getLotFactory().getNewLot(day(1)).getLotNumber());
        assertEquals("0101", store.getLotFactory().getNewLot(day(3)).getLotNumber());
    }
}
