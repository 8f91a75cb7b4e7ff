/*
 * Starts the desktop program once through App.main, with legacy data to import, a reader device
 * registered on the network, Settings locked behind a password and the touch screen interface on,
 * then drives it the way a user would. The tests run in name order and share the program, its
 * window and its store, so later ones rely on earlier state, such as e_ deleting the lot a_
 * imported from XML. Clicks go through the event queue and results are awaited by polling, either
 * on the event thread through onEdt or against the store through lotsOn. AppLiveDisplayTest reuses
 * the static helpers.
 */
package uk.co.brivito.zalleto.desktop;

import com.zalleto.desktop.controls.NumericTouchField;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.settings.SettingsDialog;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.reader.DeviceStandIn;
import com.zalleto.reader.trutest.TruTestDevice;
import com.zalleto.settings.SettingsManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import uk.co.brivito.zalleto.desktop.swing.BCMSPassportPanel;
import uk.co.brivito.zalleto.desktop.swing.DateNode;
import uk.co.brivito.zalleto.desktop.swing.IndeterminateProgressDialog;
import uk.co.brivito.zalleto.desktop.swing.LotPanel;
import uk.co.brivito.zalleto.desktop.swing.LotSummaryPanel;
import uk.co.brivito.zalleto.desktop.swing.MainFrame;
import uk.co.brivito.zalleto.desktop.swing.StoredDataSummaryDialog;
import static org.junit.Assert.*;

/**
 * The desktop program from App.main: legacy import and the offline update check at start, then
 * the main window's jobs driven through its toolbar and dialogs, reading from a Tru-Test device
 * stand-in on 127.0.0.1. Every HTTP request goes to a proxy socket on 127.0.0.1 that refuses to
 * answer, so the update check fails as it would offline.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppTest {

    /**
     * Used with create=true as the program's connection string and, without it, by a_ to query the
     * same in-memory database directly.
     */
    private static final String DB = "jdbc:derby:memory:apptest";
    /**
     * Day keys, compared with DateNode dates and parsed for store queries; parsing a formatted
     * date gives that day's midnight.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static File home;
    private static TruTestDevice device;
    /**
     * Written by the proxy thread and polled by the test thread, hence volatile.
     */
    private static volatile boolean updateAsked = false;
    private static MainFrame frame;
    private static LotStore store;

    @BeforeClass
    public static void startApp() throws Exception {
        // user.home moves to a new directory before anything is written, so the legacy files and
        // the program's own files land there.
        home = new File(System.getProperty("user.home"), "app-" + System.currentTimeMillis());
        System.setProperty("user.home", home.getPath());
        File root = new File(home, ".zalleto");
        // mkdirs also makes .zalleto, the parent directory that the legacy SQLite file needs.
        new File(root, "data").mkdirs();
        writeLegacyData(root);

        // Must come before App.main so the update check at start goes through the unanswering
        // proxy.
        sendHttpToDeadProxy();
        device = new TruTestDevice();
        SettingsManager settings = SettingsManager.sharedInstance();
        settings.setConnectionString(DB + ";create=true");
        settings.addReaderConfiguration(new DeviceStandIn(device).network("com.zalleto.reader.trutest.TruTestReaderFactory"));
        // Only Settings is locked; e_ enters the password to open it.
        settings.setUILockedOptions(SettingsManager.UI_SETTINGS);
        settings.setUIPassword("secret");
        // Touch screen mode is what makes f_ type through the on-screen pad.
        settings.setTouchScreenUI(true);

        App.main(new String[0]);
        frame = await(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainFrame && f.isShowing()) {
                    return (MainFrame) f;
                }
            }
            return null;
        });
        // lotsOn and h_ query this store directly, without going through the window.
        store = settings.getLotStore();
    }

    /**
     * Sends every HTTP request to a proxy socket on 127.0.0.1 that closes each connection unanswered.
     */
    static void sendHttpToDeadProxy() throws Exception {
        // Port 0 takes any free port, binding to the loopback address keeps the proxy local, and
        // the backlog of 5 queues connections while one is being closed.
        final ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                // Each accepted connection is closed at once with no reply, and the flag records
                // that a request came; any accept error, such as the socket being closed, ends the
                // thread.
                try (Socket s = proxy.accept()) {
                    updateAsked = true;
                } catch (Exception ex) {
                    return;
                }
            }
        });
        // A daemon thread, so the endless accept loop never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
        // Both schemes go to the same port, and AppLiveDisplayTest reads these properties back for
        // its child JVM.
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(proxy.getLocalPort()));
        }
    }

    /**
     * Writes the legacy sources a_ expects imported: a SQLite database with lot 0007 and two
     * readings for lot_id 1, and an XML file with lot 0009 and one reading, three readings in all.
     */
    private static void writeLegacyData(File root) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(root, "data.sqlite"));
                Statement s = c.createStatement()) {
            s.execute("CREATE TABLE lots (lot_number TEXT, lot_date TEXT, movement_type INTEGER, departure_cph TEXT,"
                    + " read_location_cph TEXT, destination_cph TEXT, head_count INTEGER, completed INTEGER,"
                    + " first_reading_at TEXT, created_at TEXT, upload_state INTEGER)");
            s.execute("INSERT INTO lots VALUES ('0007', '2026-11-02', 3, '12/345/6789', '12/345/6789', '01/001/0001',"
                    + " 2, 1, NULL, NULL, NULL)");
            s.execute("CREATE TABLE tag_readings (lot_id INTEGER, hex TEXT, timestamp TEXT)");
            s.execute("INSERT INTO tag_readings VALUES (1, '0A00000000000001', '2026-11-02T09:00:00'),"
                    + " (1, '0A00000000000002', '2026-11-02T09:00:05')");
        }
        try (FileWriter w = new FileWriter(new File(root, "data/lot9.xml"))) {
            w.write("<lot lot_number=\"0009\" actual_number=\"1\" date=\"2026-11-03T10:00:00\" movement_type=\"3\""
                    + " completed=\"false\" uploaded=\"false\"><holding type=\"read_location\" cph=\"12/345/6789\"/>"
                    + "<reading hex=\"0A00000000000003\" date=\"2026-11-03T10:00:01\"/></lot>");
        }
    }

    @Test
    public void a_startImportsLegacyDataOnceWhileTheUpdateCheckFailsOffline() throws Exception {
        assertTrue(frame.isShowing());
        // The proxy flag shows the update check has run, and the window is already up, so the
        // failed check did not stop start-up.
        await(() -> updateAsked);
        // Each legacy day's first stored lot as "number readings": 0007 with two readings and 0009
        // with one.
        assertEquals(Arrays.asList("0007 2", "0009 1"), Arrays.asList(lotsOn("2026-11-02").get(0), lotsOn("2026-11-03").get(0)));
        try (Connection c = DriverManager.getConnection(DB); Statement s = c.createStatement();
                ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM tag_readings")) {
            rs.next();
            assertEquals(3, rs.getInt(1));
        }
        // After the import the SQLite file and the data directory are found under .imported names.
        assertTrue(new File(home, ".zalleto/data.sqlite.imported").isFile());
        assertTrue(new File(home, ".zalleto/data.imported").isDirectory());
    }

    @Test
    public void b_lotsTreeOpensALotAndExportsTheSelectionToExcel() throws Exception {
        JTree tree = find(frame, JTree.class, null);
        TreeModel m = tree.getModel();
        Object root = m.getRoot();
        // Root child 0 is the current session; index 2 is expected to be the day of the SQLite
        // lot.
        assertEquals("Current Session", m.getChild(root, 0).toString());
        DateNode day = (DateNode) m.getChild(root, 2);
        assertEquals("2026-11-02", DAY.format(day.getDate()));

        TreePath dayPath = new TreePath(new Object[] {root, day});
        TreePath lotPath = dayPath.pathByAddingChild(m.getChild(day, 0));
        onEdt(() -> {
            tree.expandPath(dayPath);
            Rectangle r = tree.getPathBounds(lotPath);
            // A left press 5 pixels inside the lot row's bounds opens the lot; the path is
            // expanded first so that the row has bounds.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        JTabbedPane tabs = find(frame, JTabbedPane.class, null);
        // An opened lot's tab is titled with its number and reading count.
        await(() -> onEdt(() -> tabs.indexOfTab("0007 (2)") >= 0 && find(tabs, JTextField.class, f -> f.getText().equals("0007")) != null));

        onEdt(() -> {
            tree.setSelectionPath(dayPath);
            Rectangle r = tree.getPathBounds(dayPath);
            // A right press with the popup trigger flag set opens the context menu on the selected
            // day.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        click(await(() -> findShowing(JMenuItem.class, i -> "Export selected lots".equals(i.getText()))));
        JFileChooser chooser = await(() -> findShowing(JFileChooser.class, null));
        File xls = new File(home, "export.xls");
        onEdt(() -> {
            // The chosen name has no extension; the test then waits for export.xls, so the
            // extension is added by the program.
            chooser.setSelectedFile(new File(home, "export"));
            chooser.approveSelection();
            return null;
        });
        // The file is read only once it has content and the progress dialog is gone.
        await(() -> xls.length() > 0 && findShowing(IndeterminateProgressDialog.class, null) == null);
        try (FileInputStream in = new FileInputStream(xls)) {
            HSSFWorkbook wb = new HSSFWorkbook(in);
            // The day held one lot, so the workbook has a single sheet named after it.
            assertEquals(1, wb.getNumberOfSheets());
            assertTrue(wb.getSheetName(0).startsWith("0007"));
        }
    }

    @Test
    public void c_readLiveDataOpensLotsAsTabsUntilStop() throws Exception {
        String today = DAY.format(new Date());
        JTabbedPane tabs = find(frame, JTabbedPane.class, null);
        click(toolbarButton("Read Live Data"));
        // Read Live Data makes today's lot before any reading arrives.
        await(() -> lotsOn(today).size() == 1);
        device.send("0A00000000000021");
        await(() -> lotsOn(today).get(0).endsWith(" 1"));
        // The lot number is the part of the "number readings" entry before the space.
        String first = lotsOn(today).get(0).split(" ")[0];
        await(() -> onEdt(() -> tabs.indexOfTab(first + " (1)") >= 0));

        click(toolbarButton("New Lot"));
        await(() -> lotsOn(today).size() == 2);
        device.send("0A00000000000022");
        // After New Lot the next reading goes to the new lot, so each of the two lots has exactly
        // one.
        await(() -> lotsOn(today).stream().allMatch(l -> l.endsWith(" 1")));
        JTree tree = find(frame, JTree.class, null);
        await(() -> onEdt(() -> tree.getModel().getChildCount(tree.getModel().getChild(tree.getModel().getRoot(), 0)) == 1));

        click(toolbarButton("Stop"));
        // Stop is done when the device's closed connections catch up with those opened, after
        // which the two buttons swap their enabled state.
        await(() -> device.disconnections == device.connections);
        await(() -> toolbarButton("Read Live Data").isEnabled() && !toolbarButton("Stop").isEnabled());
    }

    @Test
    public void d_readStoredDataShowsSummaryAndClearAsksFirst() throws Exception {
        // Device records are tag, date and time separated by commas; both share one day, so the
        // download makes one lot with two readings.
        device.records.addAll(Arrays.asList("0A00000000000031,2026/12/01,10:00:00", "0A00000000000032,2026/12/01,10:00:05"));
        click(toolbarButton("Read Stored Data"));
        StoredDataSummaryDialog summary = await(() -> findShowing(StoredDataSummaryDialog.class, null));
        assertEquals(Arrays.asList("0001 2"), lotsOn("2026-12-01"));
        List<String> labels = new ArrayList<String>();
        // The check adds each label's text and then returns false, so find never stops and visits
        // every JLabel in the summary.
        find(summary, JLabel.class, l -> labels.add(l.getText()) && false);
        // The collected label texts serve as the failure message.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("1", "2", "01/12/26")));
        click(find(summary, AbstractButton.class, b -> "OK".equals(b.getText())));

        // The connection count taken before the question lets the next asserts show that declining
        // opened no connection.
        int connections = device.connections;
        click(toolbarButton("Clear Stored Data"));
        Window question = await(() -> findShowing(Dialog.class, d -> "Confirmation Required".equals(d.getTitle())));
        onEdt(() -> {
            // Closing the confirmation window is taken as declining.
            question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // A fixed pause, since nothing happening can only be checked by waiting.
        Thread.sleep(500);
        assertEquals(connections, device.connections);
        assertEquals(2, device.records.size());

        click(toolbarButton("Clear Stored Data"));
        // Yes on the question sends the clear command and empties the device records; the program
        // then reports success.
        answer("Erase the readings", "OptionPane.yesButtonText");
        await(() -> device.records.isEmpty() && device.commands.contains("CLEAR"));
        answer("Stored data cleared.", "OptionPane.okButtonText");
    }

    @Test
    public void e_deleteSelectedAsksTwiceAndTheLockedSettingsAskForThePassword() throws Exception {
        JTree tree = find(frame, JTree.class, null);
        TreeModel m = tree.getModel();
        DateNode day = (DateNode) await(() -> onEdt(() -> {
            // Starts at 1, past the current session node, and looks for the day of the lot
            // imported from XML.
            for (int i = 1; i < m.getChildCount(m.getRoot()); i++) {
                if (DAY.format(((DateNode) m.getChild(m.getRoot(), i)).getDate()).equals("2026-11-03")) {
                    return m.getChild(m.getRoot(), i);
                }
            }
            return null;
        }));
        onEdt(() -> {
            tree.setSelectionPath(new TreePath(new Object[] {m.getRoot(), day}));
            return null;
        });
        click(toolbarButton("Delete Selected"));
        answer("delete the 1 selected", "OptionPane.yesButtonText");
        // Deleting needs two yes answers; No on the second leaves the lot in the store.
        answer("cannot be undone", "OptionPane.noButtonText");
        assertEquals(1, lotsOn("2026-11-03").size());
        click(toolbarButton("Delete Selected"));
        answer("delete the 1 selected", "OptionPane.yesButtonText");
        answer("cannot be undone", "OptionPane.yesButtonText");
        await(() -> lotsOn("2026-11-03").isEmpty());

        // The wrong password first gets an error and no settings dialog; the right one then opens
        // it.
        for (String password : new String[] {"wrong", "secret"}) {
            click(toolbarButton("Settings"));
            Window prompt = await(() -> findShowing(Dialog.class, d -> "Password required".equals(d.getTitle())));
            onEdt(() -> {
                find(prompt, JPasswordField.class, null).setText(password);
                return null;
            });
            click(find(prompt, AbstractButton.class, b -> "OK".equals(b.getText())));
            if (password.equals("wrong")) {
                answer("Incorrect password", "OptionPane.okButtonText");
                assertNull(findShowing(SettingsDialog.class, null));
            }
        }
        SettingsDialog settings = await(() -> findShowing(SettingsDialog.class, null));
        onEdt(() -> {
            // Hidden again so it does not stay showing for the tests after this one.
            settings.setVisible(false);
            return null;
        });
    }

    @Test
    public void f_aCattleTagShowsItsPassportAndTheTouchPadsTypeIntoTheLotForm() throws Exception {
        JTabbedPane tabs = find(frame, JTabbedPane.class, null);
        int open = onEdt(tabs::getTabCount);
        click(toolbarButton("Read Live Data"));
        // The new lot panel is the selected tab once the tab count rises above the count taken
        // before the click.
        LotPanel panel = await(() -> onEdt(() -> tabs.getTabCount() > open ? (LotPanel) tabs.getSelectedComponent() : null));
        Lot lot = panel.getLot();
        device.send("8100CE9CBE97BE6C"); // cattle (species 2), country 826, animal id 123456700012
        JTable table = find(panel, JTable.class, null);
        await(() -> onEdt(() -> table.getRowCount() == 1));
        onEdt(() -> {
            Rectangle r = table.getCellRect(0, 1, true);
            // A double click, click count 2, on column 1 of the first row opens the passport.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        BCMSPassportPanel passport = await(() -> findShowing(BCMSPassportPanel.class, null));
        assertNotNull(find(passport, JLabel.class, l -> "UK234567 5 00012".equals(l.getText())));
        // The passport window is hidden again before the lot form is used.
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(passport).setVisible(false);
            return null;
        });

        JTextField number = find(panel, JTextField.class, f -> lot.getLotNumber().equals(f.getText()));
        NumericTouchField headCount = find(panel, NumericTouchField.class, null);
        // Touching the head count field brings up the pad; the typed value reaches the lot only
        // when the focus moves, here to the lot number field.
        touch(headCount);
        pressPadKeys("4", "2");
        await(() -> onEdt(() -> headCount.getText().equals("42")));
        touch(number);
        await(() -> Integer.valueOf(42).equals(lot.getActualNumberInLot()));
        // Letters and a dash are typed into the lot number the same way and committed when the
        // head count field is touched.
        pressPadKeys("Q", "-", "7");
        touch(headCount);
        await(() -> "Q-7".equals(lot.getLotNumber()));

        click(toolbarButton("Stop"));
        await(() -> toolbarButton("Read Live Data").isEnabled());
    }

    @Test
    public void g_aManualReadingLeavesBreedSexAndBirthBlankInTheDecimalTable() throws Exception {
        // Decimal display is a shared setting and stays on for the tests after this.
        SettingsManager.sharedInstance().setDisplayDecimal(true);
        JTabbedPane tabs = find(frame, JTabbedPane.class, null);
        int open = onEdt(tabs::getTabCount);
        click(toolbarButton("Read Live Data"));
        LotPanel panel = await(() -> onEdt(() -> tabs.getTabCount() > open ? (LotPanel) tabs.getSelectedComponent() : null));
        panel.getLot().addReading(new TagReading()); // as the read button's press reaches the lot
        JTable table = find(panel, JTable.class, null);
        // Columns 4 and 5 must be empty strings and column 6 null for this reading.
        assertEquals(Arrays.asList("", "", null),
                onEdt(() -> Arrays.asList(table.getValueAt(0, 4), table.getValueAt(0, 5), table.getValueAt(0, 6))));
        click(toolbarButton("Stop"));
        await(() -> toolbarButton("Read Live Data").isEnabled());
    }

    @Test
    public void h_aLotDatedWhileTheTreePlacesItShowsUnderItsOwnDate() throws Exception {
        TreeModel m = find(frame, JTree.class, null).getModel();
        // Formatting then parsing strips the time, leaving today's midnight.
        DateNode today = new DateNode(m.getRoot(), DAY.parse(DAY.format(new Date())));
        DateNode earlier = new DateNode(m.getRoot(), DAY.parse("2026-10-01"));
        onEdt(() -> m.getChildCount(today));
        // the reader thread (as a lot separator's lot gets its reading's date) dates the lot
        // while the event thread places it under today
        TreeModelListener reader = new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) {
                if (e.getChildren()[0] instanceof Lot) {
                    // Runs the date change on another thread and blocks on join, so the lot is
                    // redated while the tree is still handling its insertion under today.
                    CompletableFuture.runAsync(() -> ((Lot) e.getChildren()[0]).setDate(earlier.getDate())).join();
                }
            }
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { }
        };
        m.addTreeModelListener(reader);
        // A new lot from the store's factory is expected to reach the tree and fire the listener.
        Lot lot = store.getLotFactory().getNewLot();
        // The lot must end up under the earlier day and no longer under today.
        await(() -> onEdt(() -> m.getIndexOfChild(earlier, lot) >= 0 && m.getIndexOfChild(today, lot) < 0));
        // Removed so that later inserts are not redated.
        m.removeTreeModelListener(reader);
    }

    @Test
    public void i_aTenDigitLotNumberShowsInTheLotSummary() throws Exception {
        Lot lot = new DefaultLot();
        lot.setLotNumber("9999999999");
        // The panel is built on the event thread, like the other Swing work here.
        LotSummaryPanel summary = onEdt(LotSummaryPanel::new);
        onEdt(() -> {
            summary.setLot(lot);
            return null;
        });
        // All ten digits are shown, followed by /0 for this lot.
        assertNotNull(find(summary, JLabel.class, l -> "9999999999/0".equals(l.getText())));
    }

    /**
     * Focuses the field and clicks it, as a finger on a touch screen does.
     */
    private static void touch(JTextField field) throws Exception {
        onEdt(() -> {
            field.requestFocus();
            return null;
        });
        // Focus arrives asynchronously, so the click waits until the field owns it.
        await(() -> onEdt(field::isFocusOwner));
        onEdt(() -> {
            field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Presses keys of the on-screen pad that is showing (a window that cannot take the focus).
     */
    private static void pressPadKeys(String... keys) throws Exception {
        for (String key : keys) {
            // Pad keys sit in a window that cannot take the focus, which tells them apart from
            // other showing buttons with the same text.
            JButton button = await(() -> findShowing(JButton.class, b -> key.equals(b.getText())
                    && !SwingUtilities.getWindowAncestor(b).getFocusableWindowState()));
            onEdt(() -> {
                button.doClick();
                return null;
            });
        }
    }

    /**
     * The lots of a day in the store, each as "number readings".
     */
    private static List<String> lotsOn(String day) throws Exception {
        List<String> lots = new ArrayList<String>();
        // Runs on the test thread against the store directly; DAY.parse gives the day's midnight.
        for (Lot lot : store.findLotsByDate(DAY.parse(day))) {
            lots.add(lot.getLotNumber() + " " + lot.countReadings());
        }
        return lots;
    }

    private static AbstractButton toolbarButton(String name) throws Exception {
        // Looks only inside the main frame's toolbar, so buttons with the same text elsewhere are
        // not matched.
        return onEdt(() -> find(find(frame, JToolBar.class, null), AbstractButton.class, b -> name.equals(b.getText())));
    }

    /**
     * Presses the button (by its UIManager text key) of the option pane whose message holds text.
     */
    private static void answer(String text, String buttonKey) throws Exception {
        // Matches on the message text, and finds the button by its UIManager text so that it
        // follows the look and feel's wording.
        JOptionPane pane = await(() -> findShowing(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(text)));
        click(find(pane, AbstractButton.class, b -> UIManager.getString(buttonKey).equals(b.getText())));
        // Waits until the pane is gone so that a following answer cannot match the same pane.
        await(() -> !pane.isShowing());
    }

    static void click(AbstractButton button) {
        // invokeLater returns at once, so a modal dialog opened by the click does not block the
        // test thread; callers await the outcome.
        SwingUtilities.invokeLater(button::doClick);
    }

    interface Check<T> {
        boolean test(T t);
    }

    static <T extends Component> T findShowing(Class<T> type, Check<T> check) throws Exception {
        // Searches every showing window on the event thread and returns the first match in
        // Window.getWindows() order.
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? find(w, type, check) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    static <T extends Component> T find(Component c, Class<T> type, Check<T> check) {
        // Depth-first: the component itself, then each child in order; the check runs only on
        // components of the type, and a null check accepts any.
        if (type.isInstance(c) && (check == null || check.test(type.cast(c)))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, check);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        // Exceptions from the call are held and rethrown on the caller's thread; an Error such as
        // a failed assertion is not caught here and invokeAndWait reports it as
        // InvocationTargetException. Must not be called from the event thread, where invokeAndWait
        // throws.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Polls for up to 15 seconds until the call gives a value that is neither null nor false.
     */
    static <T> T await(Callable<T> call) throws Exception {
        // The call runs before the deadline is checked, so it runs at least once; with 100 ms
        // pauses that makes about 150 tries.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            T value = call.call();
            // Null and Boolean.FALSE keep polling; any other value, even 0 or an empty string, is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, so the loop ends here on timeout.
                fail("timed out waiting");
            }
            Thread.sleep(100);
        }
    }
}
