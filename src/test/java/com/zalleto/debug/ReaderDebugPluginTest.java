/*
 * Checks that the reader debug sidebar shows one row per reader with its read and suspect counts
 * for the session, and that it empties when a new session starts. Events go through the shared
 * asynchronous bus. Each check therefore waits until a lotComplete has come back out of the bus
 * before it reads the table. The plugin is loaded through the settings and the plugin manager, and
 * shutting the manager down must remove its sidebar.
 */
package com.zalleto.debug;

import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.PluginManager;
import com.zalleto.reader.Reader;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.settings.SettingsManager;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The reader debug sidebar counts reads and suspect reads per reader for the current session.
 */
public class ReaderDebugPluginTest {

    @Test
    public void sidebarCountsReadsAndSuspectsPerReaderPerSession() throws Exception {
        // Starts with no permits. Each delivered lotComplete releases one, and tryAcquire waits up
        // to five seconds for it.
        final Semaphore delivered = new Semaphore(0);
        // Added before the plugin, so it hears each lot completion after the plugin has counted.
        AsyncReadEventListener bus = AsyncReadEventListener.sharedInstance();
        bus.addReadEventListener(new ReadEventListener() {
            public void sessionStart() { }
            public void sessionStop() { }
            public void newLot(Lot lot) { }
            public void readReceived(TagReading reading) { }
            public void lotComplete(Lot lot) { delivered.release(); }
            public void readError(String message) { }
        });
        // Names the debug plugin in the settings, which the manager's start reads to load plugins.
        SettingsManager.sharedInstance().setPlugins(Arrays.asList(ReaderDebugPlugin.class.getName()));
        PluginManager manager = PluginManager.sharedInstance();
        manager.start();
        JComponent sidebar = null;
        // Keeps the last sidebar named "Reader debug". If none has that name, sidebar stays null
        // and the next line throws.
        for (JComponent c : manager.getSidebars()) {
            if ("Reader debug".equals(c.getName())) {
                sidebar = c;
            }
        }
        // The sidebar's first child is a scroll pane whose view is the table. Column 0 holds the
        // reader name, column 1 the reads and column 2 the suspect reads, as the assertions show.
        TableModel table = ((JTable) ((JScrollPane) sidebar.getComponent(0)).getViewport().getView()).getModel();

        Reader gate1 = new GateReader("gate1");
        Reader gate2 = new GateReader("gate2");
        bus.sessionStart();
        // 8200CE80075BCD15: animal tag, species 4, country 826; 8000CE80075BCD15 has species 0.
        bus.readReceived(reading("8200CE80075BCD15", gate1));
        bus.readReceived(reading("8200CE80075BCD15", gate1));
        bus.readReceived(reading("8000CE80075BCD15", gate1));
        bus.readReceived(reading("8000CE80075BCD15", gate2));
        bus.readReceived(reading("8000CE80075BCD15", null));
        // A null lot is enough to push one completion through the bus and release the semaphore.
        bus.lotComplete(null);
        assertTrue(delivered.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(2, table.getRowCount());
        assertEquals(Arrays.asList("gate1", 3, 1), Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2)));
        assertEquals(Arrays.asList("gate2", 1, 1), Arrays.asList(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));

        // A new session with no reads: once its completion is delivered the table must be empty,
        // so the earlier session's counts are dropped.
        bus.sessionStart();
        bus.lotComplete(null);
        assertTrue(delivered.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(0, table.getRowCount());

        manager.shutdown();
        assertFalse(manager.getSidebars().contains(sidebar));
    }

    private static TagReading reading(String hex, Reader source) throws Exception {
        TagReading r = new TagReading(hex, new Date());
        r.setSource(source);
        return r;
    }

    /**
     * Stands in for a connected reader: only its name is used, as the reading's source.
     */
    private static class GateReader implements Reader {
        private String alias;

        GateReader(String alias) {
            this.alias = alias;
        }

        public ReadingInputStream getBatchInputStream() { return null; }
        public ReadingInputStream getDribbleInputStream() { return null; }
        public void clearTagStore() { }
        public void connect() { }
        public void close() { }
        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
        /**
         * getAlias and toString both return the alias, so the name in the table is the same
         * whichever one the plugin reads.
         */
        public String toString() { return alias; }
    }
}
