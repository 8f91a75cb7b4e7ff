/*
 * Runs the schedule plugin in CSV mode from settings that go through a save and a fresh load. A
 * CSV named for today is written under the user's home, and the field indexes map its four
 * columns. After the plugin manager starts, the sidebar list must show both planned lots. Once a
 * session has started, a press on the list opens the action dialog. New Lot sends the planned lot
 * down the plugin reader's stream, while Amend Lot copies its fields onto the selected lot.
 * Finally Timer threads are counted around reload and shutdown.
 */
package com.zalleto.plugin.schedule;

import com.zalleto.desktop.helpers.Selection;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.plugin.schedule.csv.CSVLotStore;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.settings.SettingsManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The schedule plugin from saved and reloaded settings: its sidebar lists today's planned lots
 * from the CSV folder, and during a session a planned lot starts a new lot or amends the selected
 * one. Reload replaces the sidebar and its refresh timer, shutdown stops the timer.
 */
public class SchedulePluginTest {

    @Test
    public void plannedLotsFromSavedSettingsGiveNewOrAmendedLots() throws Exception {
        File home = new File(System.getProperty("user.home"));
        File folder = new File(home, "schedule");
        folder.mkdirs();
        // The file name is today's date as ddMMyy. Each line holds lot number, head count, flock
        // number and keeper name, in that order.
        FileWriter csv = new FileWriter(new File(folder, new SimpleDateFormat("ddMMyy").format(new Date()) + ".csv"));
        csv.write("0101,12,123456,John Smith\n0102,5,234567,Jane Doe\n");
        csv.close();
        SchedulePluginSettings schedule = new SchedulePluginSettings();
        schedule.setPath(folder.getPath());
        // Indexes count from 1: column 1 of each line is the lot number, column 2 the head count.
        schedule.setFieldIndex(CSVLotStore.FIELD_LOT_NUMBER, 1);
        schedule.setFieldIndex(CSVLotStore.FIELD_HEAD_COUNT, 2);
        schedule.setFieldIndex(CSVLotStore.FIELD_DEPARTURE_KEEPER_FLOCK_NUMBER, 3);
        schedule.setFieldIndex(CSVLotStore.FIELD_DEPARTURE_NAME, 4);
        File root = new File(home, ".zalleto");
        root.mkdirs();
        // Saved to a file of its own and read back as at the program's next start.
        SettingsManager saved = SettingsManager.fromFile(root.getPath(), "schedule-test");
        saved.setPlugins(new ArrayList<String>(Arrays.asList(SchedulePlugin.class.getName())));
        saved.setPluginSettings(SchedulePlugin.class.getName(), schedule.getSettingsMap());
        saved.save();
        // Loading the shared instance by name reads back the file just saved, so the plugin sees
        // these settings only through that round trip.
        SettingsManager.sharedInstance("schedule-test");

        final CountDownLatch started = new CountDownLatch(1);
        // Added before the plugin's listener, so it hears the session start after the sidebar.
        AsyncReadEventListener.sharedInstance().addReadEventListener(new ReadEventListener() {
            public void sessionStart() { started.countDown(); }
            public void sessionStop() { }
            public void newLot(Lot lot) { }
            public void readReceived(TagReading reading) { }
            public void lotComplete(Lot lot) { }
            public void readError(String message) { }
        });
        // A baseline of Timer threads taken before the plugin starts, so later counts are relative
        // to timers that already exist.
        int timers = timerThreads();
        PluginManager manager = PluginManager.sharedInstance();
        manager.start();
        JList list = plannedLots(manager);
        Lot planned = (Lot) list.getModel().getElementAt(0);
        assertEquals("0101", planned.getLotNumber());
        assertEquals(Integer.valueOf(12), planned.getActualNumberInLot());
        assertEquals("John Smith", planned.getDepartureKeeper().getName());
        assertEquals(123456, planned.getDepartureKeeper().getFlockNumber());

        // Once the latch is released, delivery has passed the sidebar's listener too, so the
        // presses below happen during a session.
        AsyncReadEventListener.sharedInstance().sessionStart();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        SchedulePlugin plugin = (SchedulePlugin) manager.getLoadedPlugins().get(0);
        choose(list, 0, "New Lot");
        // New Lot must put one event on the plugin reader's dribble stream; read blocks until it
        // arrives.
        ReadingEvent event = plugin.getReader().getDribbleInputStream().read();
        assertEquals("0101", event.getLot().getLotNumber());
        assertEquals(Integer.valueOf(12), event.getLot().getActualNumberInLot());

        Lot active = new DefaultLot();
        // Amend Lot acts on the current selection, so a blank lot is selected first and then
        // checked for the copied fields.
        Selection.sharedInstance().setSelection(new Object[] {active});
        choose(list, 1, "Amend Lot");
        assertEquals("0102", active.getLotNumber());
        assertEquals("Jane Doe", active.getDepartureKeeper().getName());

        manager.reload();
        // Reload must build a new list, and leave exactly one Timer thread above the baseline, so
        // the old sidebar's timer has ended.
        assertNotSame(list, plannedLots(manager));
        assertEquals(timers + 1, timerThreads());
        manager.shutdown();
        // After shutdown the count must fall back to the baseline.
        assertEquals(timers, timerThreads());
    }

    /**
     * The list inside the only "Schedule" sidebar, once today's lots are loaded.
     */
    private static JList plannedLots(PluginManager manager) throws Exception {
        JComponent sidebar = null;
        for (JComponent c : manager.getSidebars()) {
            if ("Schedule".equals(c.getName())) {
                // Fails if more than one sidebar is named Schedule, such as an old one kept after
                // reload.
                assertNull("one schedule sidebar", sidebar);
                sidebar = c;
            }
        }
        JList list = (JList) find(sidebar, JList.class, null);
        // Polls up to 5 s for both CSV lines, since the list fills after the sidebar appears.
        for (long end = System.currentTimeMillis() + 5000; list.getModel().getSize() != 2; Thread.sleep(50)) {
            assertTrue("planned lots not listed", System.currentTimeMillis() < end);
        }
        return list;
    }

    /**
     * Presses on a planned lot and answers the dialog with the named button.
     */
    private static void choose(final JList list, final int index, String button) throws Exception {
        // Selection and the synthetic press run on the event thread; the point is moved one pixel
        // into the cell at index, so the press lands on that row.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                list.setSelectedIndex(index);
                Point p = list.indexToLocation(index);
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, p.x + 1, p.y + 1, 1, false, MouseEvent.BUTTON1));
            }
        });
        AbstractButton b = null;
        // Polls open windows for up to 5 s for a showing ScheduleActionDialog that contains a
        // button with the given text.
        for (long end = System.currentTimeMillis() + 5000; b == null; Thread.sleep(50)) {
            assertTrue("no schedule dialog", System.currentTimeMillis() < end);
            for (Window w : Window.getWindows()) {
                if (w instanceof ScheduleActionDialog && w.isShowing()) {
                    b = (AbstractButton) find(w, AbstractButton.class, button);
                }
            }
        }
        final AbstractButton pressed = b;
        // The click is queued on the event thread rather than made from the test thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pressed.doClick();
            }
        });
        // Waits until the press handler has finished with the answer.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static Component find(Container c, Class<?> type, String text) {
        for (Component child : c.getComponents()) {
            // When text is given, each match is cast to AbstractButton, so a non-null text is only
            // valid with a button type.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            // Depth-first: a child is checked before its descendants, and the first match in
            // component order is returned.
            Component found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int timerThreads() throws InterruptedException {
        // The 200 ms pause gives a cancelled timer's thread time to end before counting.
        Thread.sleep(200);
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Counts live threads whose names begin with Timer-, the default name java.util.Timer
            // gives its threads.
            n += t.isAlive() && t.getName().startsWith("Timer-") ? 1 : 0;
        }
        return n;
    }
}
