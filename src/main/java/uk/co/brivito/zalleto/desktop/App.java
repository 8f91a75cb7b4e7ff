/*
 * Opens the lot store, imports older stores into it, starts the plugins and builds the main
 * window, whose toolbar actions drive all reader work. main runs once on the launching thread and
 * hands the single App instance to the event thread, which builds the frame. Each toolbar action
 * is wrapped in a PasswordAction and is added only when its UI option is set. The shared state is
 * the live session field, guarded by the App monitor and used by the event thread, Task worker
 * threads and the session runner through SessionListener. showState switches the toolbar between
 * idle, reading and busy, and each connect failure, task completion and session end calls it
 * again.
 */
package uk.co.brivito.zalleto.desktop;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.desktop.documentcollection.DocumentCollection;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.settings.SettingsDialog;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.AugmentingLotFactory;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.Plugin;
import com.zalleto.plugin.PluginManager;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.ReadingEvent;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.runner.TranslatingInputStream;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SettingsManager;
import com.zalleto.store.jdbc.JDBCImporter;
import com.zalleto.store.sqlite.SqliteStore;
import com.zalleto.store.xml.XMLStore;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import uk.co.brivito.zalleto.desktop.actions.ApplicationContext;
import uk.co.brivito.zalleto.desktop.actions.PasswordAction;
import uk.co.brivito.zalleto.desktop.actions.Task;
import uk.co.brivito.zalleto.desktop.swing.MainFrame;
import uk.co.brivito.zalleto.desktop.swing.ReaderConnectionDialog;
import uk.co.brivito.zalleto.desktop.swing.StoredDataSummaryDialog;
import uk.co.brivito.zalleto.desktop.swing.UpdateCheckWorker;

/**
 * Desktop start class. Starts the settings, the lot store and the plugins, then shows the main
 * window with the toolbar actions. Live reading runs in a ReadingSession.
 */
public class App {

    /**
     * Failures in imports, update checks, reader creation and tasks are logged here rather than
     * thrown.
     */
    private static final Logger logger = Logger.getLogger(App.class.getName());
    /**
     * Used as the title of every dialog and in the update message.
     */
    private static final String TITLE = "ZalleTo Desktop";

    /**
     * Created at class load: MainFrame's status panel asks for it while the frame is built.
     */
    private static final ApplicationContext context = new ApplicationContext();
    /**
     * Assigned once in main, before the frame is queued; getInstance returns null until then.
     */
    private static App instance = null;

    private final SettingsManager settings;
    private final LotStore store;
    private final DocumentCollection documentCollection;
    /**
     * Null until showFrame runs on the event thread; dialogs opened earlier get a null parent.
     */
    private MainFrame frame = null;

    /**
     * The live session, or null. Guarded by this: the event thread, tasks and the runner use it.
     */
    private ReadingSession session = null;

    /**
     * One object per action for the App's lifetime: showState enables and disables these inner
     * objects, while the toolbar holds PasswordAction wrappers around them.
     */
    private final Action readStoredAction = new ReadStoredDataTask();
    private final Action clearStoredAction = new ClearStoredDataTask();
    private final Action readLiveAction = new ReadLiveDataAction();
    private final Action newLotAction = new NewLotAction();
    private final Action stopAction = new StopTask();
    private final Action settingsAction = new SettingsAction();
    private final Action quitAction = new QuitAction();

    /**
     * Private, so only main creates the instance; the DocumentCollection is built on a store that
     * main has already started.
     */
    private App(SettingsManager settings, LotStore store) {
        this.settings = settings;
        this.store = store;
        this.documentCollection = new DocumentCollection(store);
    }

    public static App getInstance() {
        return instance;
    }

    public static ApplicationContext getContext() {
        return context;
    }

    public DocumentCollection getDocumentCollection() {
        return documentCollection;
    }

    public static void main(String[] args) {
        // The per-user folder is created if absent; an existing folder is left as it is, and the
        // result is not checked.
        new File(System.getProperty("user.home"), ".zalleto").mkdirs();
        SettingsManager settings = SettingsManager.sharedInstance();

        // The store must be running before the frame: the lots tree reads its dates.
        LotStore store = settings.getLotStore();
        // No frame exists yet, so the error dialog has no parent, and the process ends with status
        // 1 before anything else is started.
        try {
            store.start();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Could not open the lot store:\n" + ex.getMessage(),
                    TITLE, JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        // The offset is applied only when set; a null value leaves the store's own numbering.
        if (settings.getLotNumberOffset() != null) {
            store.setLotNumberOffset(settings.getLotNumberOffset());
        }
        // Runs after the store has started and before the frame exists, so imported lots are
        // already in the store when the tree first reads it.
        importLegacyData(new File(settings.getDocumentRoot()), store);

        // Assigned before the Runnable is queued, so showFrame runs on a set instance.
        instance = new App(settings, store);
        // Plugins start before the frame, so it finds their sidebars.
        PluginManager.sharedInstance().start();

        // The frame and its actions are built on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                instance.showFrame();
            }
        });
    }

    /**
     * Copies lots of the older SQLite and XML stores into the store. The source is renamed to
     * NAME.imported afterwards, so the next start does not import it again.
     */
    private static void importLegacyData(File root, LotStore store) {
        // A single importer serves both legacy sources.
        JDBCImporter importer = new JDBCImporter(store);
        // For example, root/data.sqlite becomes root/data.sqlite.imported once its lots are
        // copied.
        File sqlite = new File(root, "data.sqlite");
        if (sqlite.isFile()) {
            try {
                // The connection string is set before sharedInstance, so the legacy store opens
                // this file.
                SqliteStore.setConnectionString("jdbc:sqlite:" + sqlite.getAbsolutePath());
                SqliteStore legacy = SqliteStore.sharedInstance();
                legacy.start();
                try {
                    importer.importFromStore(legacy);
                } finally {
                    legacy.shutdown();
                }
                markImported(sqlite);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Legacy SQLite import failed", ex);
            }
        }
        // Shutdown and rename run only after a successful import; an exception skips both and is
        // only logged.
        File xml = new File(root, "data");
        if (xml.isDirectory()) {
            try {
                XMLStore legacy = new XMLStore();
                legacy.start();
                importer.importFromStore(legacy);
                legacy.shutdown();
                markImported(xml);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Legacy XML import failed", ex);
            }
        }
    }

    private static void markImported(File source) throws IOException {
        // renameTo reports failure by returning false; it is turned into an IOException so the
        // caller logs it, and the source then stays under its old name.
        if (!source.renameTo(new File(source.getPath() + ".imported"))) {
            throw new IOException("Could not rename " + source + " after importing it");
        }
    }

    private void showFrame() {
        frame = new MainFrame(buildActions());
        // Closing the window does nothing by itself; the listener routes it through quit, so
        // reading stops and the store shuts down before exit.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                quit();
            }
        });
        frame.pack();
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        frame.setVisible(true);
        // The window opens idle: the read, clear, live and settings actions are on, and New Lot
        // and Stop are off.
        showState(true, false);
        checkForUpdate();

        // Auto start is queued again so it runs after the frame is shown, and it goes through
        // PasswordAction so the password rule still applies; the event argument is null.
        if (settings.getAutoStart()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new PasswordAction(SettingsManager.UI_READ_LIVE_DATA, readLiveAction).actionPerformed(null);
                }
            });
        }
    }

    /**
     * List order is toolbar order, with gaps between the stored-data, live-data and settings
     * groups.
     */
    private List<Action> buildActions() {
        List<Action> actions = new ArrayList<Action>();
        addAction(actions, SettingsManager.UI_READ_STORED_DATA, readStoredAction);
        addAction(actions, SettingsManager.UI_CLEAR_STORED_DATA, clearStoredAction);
        addGap(actions);
        addAction(actions, SettingsManager.UI_READ_LIVE_DATA, readLiveAction);
        addAction(actions, SettingsManager.UI_NEW_LOT, newLotAction);
        addAction(actions, SettingsManager.UI_STOP, stopAction);
        addGap(actions);
        addAction(actions, SettingsManager.UI_SETTINGS, settingsAction);
        addAction(actions, SettingsManager.UI_QUIT, quitAction);
        return actions;
    }

    private void addAction(List<Action> actions, int option, Action action) {
        // A hidden action is still enabled and disabled by showState; it just has no toolbar
        // entry.
        if (settings.isUIOptionSet(option)) {
            actions.add(new PasswordAction(option, action));
        }
    }

    /**
     * A null entry is a wider gap in the toolbar; none at the start or twice in a row.
     */
    private void addGap(List<Action> actions) {
        // Trace: with read and clear shown, the list is [R, C] and the gap makes it [R, C, null];
        // if no live-data option is set, the next gap sees null last and adds nothing.
        if (!actions.isEmpty() && actions.get(actions.size() - 1) != null) {
            actions.add(null);
        }
    }

    private void checkForUpdate() {
        new UpdateCheckWorker() {
            @Override
            protected void done() {
                try {
                    // A true result opens the notice; a failed check is logged at INFO and shows
                    // nothing.
                    if (get()) {
                        JOptionPane.showMessageDialog(frame, "A newer version of " + TITLE + " is available.",
                                "Update available", JOptionPane.INFORMATION_MESSAGE);
                    }
                } catch (Exception ex) {
                    logger.log(Level.INFO, "Update check failed", ex);
                }
            }
        }.execute();
    }

    /**
     * Enables the actions for a state: idle (nothing running), reading (a live session), or
     * neither (a job or a connection is under way).
     */
    private void showState(final boolean idle, final boolean reading) {
        // Idle (true, false) enables read, clear, live and settings; reading (false, true) enables
        // only New Lot and Stop; busy (false, false) turns all of these off. Quit is never
        // changed, so it stays enabled.
        Runnable r = new Runnable() {
            public void run() {
                readStoredAction.setEnabled(idle);
                clearStoredAction.setEnabled(idle);
                readLiveAction.setEnabled(idle);
                settingsAction.setEnabled(idle);
                newLotAction.setEnabled(reading);
                stopAction.setEnabled(reading);
            }
        };
        // On the event thread the change takes effect at once; worker threads queue it instead.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    private void showMessage(final String message, final int type) {
        // Always queued, so worker threads may call it; the dialog appears after the current event
        // finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(frame, message, TITLE, type);
            }
        });
    }

    /**
     * Readers of the configured reader settings; unknown reader ids and bad configurations are
     * skipped.
     */
    private List<Reader> createReaders() {
        // New reader objects on each call, so each job connects and closes its own readers; the
        // list may be empty.
        List<Reader> readers = new ArrayList<Reader>();
        for (ReaderConfiguration configuration : settings.getReaderConfigurations()) {
            ReaderFactory factory = ReaderLocator.getFactory(configuration.getId());
            // A configuration with no matching factory or no connector factory is skipped without
            // a log entry.
            if (factory == null || configuration.getConnectorFactory() == null) {
                continue;
            }
            try {
                readers.add(factory.createReader(configuration));
            } catch (ConnectorConfigurationError ex) {
                logger.log(Level.WARNING, "Reader not created: " + configuration.getId(), ex);
            }
        }
        return readers;
    }

    /**
     * Connects the readers behind a modal progress dialog (on the event thread). The dialog drops
     * readers that fail from the list. True when at least one reader is connected.
     */
    private boolean connect(List<Reader> readers) {
        // The callers restore the idle state after a false result.
        if (readers.isEmpty()) {
            JOptionPane.showMessageDialog(frame, "No readers are configured. Add one under Settings.",
                    TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The dialog removes failed readers from this same list, so after start returns, the
        // callers iterate only the readers that connected. Example: three readers with two failing
        // leave one.
        ReaderConnectionDialog dialog = new ReaderConnectionDialog(frame, true, readers);
        dialog.setLocationRelativeTo(frame);
        dialog.start();
        // The dialog itself tells of the readers that failed.
        return dialog.getResult() && !readers.isEmpty();
    }

    private LotFactory lotFactory() {
        // Built fresh for each run, so a changed default lot in the settings applies to the next
        // read.
        return new AugmentingLotFactory(store.getLotFactory(), settings.getDefaultLot());
    }

    /**
     * Synchronized so worker and runner threads see the latest session.
     */
    private synchronized ReadingSession currentSession() {
        return session;
    }

    /**
     * Stops the live session, if any, and closes its readers.
     */
    private void stopReading() {
        // The session is read under the lock but stopped outside it, because the runner's
        // sessionStop calls endSession, which takes the lock.
        ReadingSession s = currentSession();
        if (s != null) {
            s.stop();
            endSession(s);
        }
    }

    /**
     * Both stopReading and sessionStop may end the same session; the identity check makes the
     * second call return without clearing or touching the toolbar.
     */
    private void endSession(ReadingSession s) {
        synchronized (this) {
            // A session that ends after another one has been stored leaves the newer session in
            // place.
            if (session != s) {
                return;
            }
            session = null;
        }
        // Called outside the lock; showState queues the change when off the event thread.
        showState(true, false);
    }

    /**
     * Readers are stopped first, plugins shut down next, and the store last, then the process
     * exits with status 0.
     */
    private void quit() {
        stopReading();
        PluginManager.sharedInstance().shutdown();
        store.shutdown();
        System.exit(0);
    }

    /**
     * Opens a tab (or history item) for each new lot and ends the session when the runner stops.
     */
    private class SessionListener implements ReadEventListener {

        /**
         * Each listener is bound to one session so endSession can tell whether that session is
         * still current.
         */
        private final ReadingSession readingSession;

        SessionListener(ReadingSession readingSession) {
            this.readingSession = readingSession;
        }

        /**
         * Sessions need no work at start, per reading or when a lot completes.
         */
        public void sessionStart() {
        }

        public void sessionStop() {
            // Also reached when reading ends by itself, e.g. on a read error.
            readingSession.stop();
            endSession(readingSession);
        }

        /**
         * Called from the runner; the tab is opened on the event thread.
         */
        public void newLot(final Lot lot) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    documentCollection.add(lot);
                }
            });
        }

        public void readReceived(TagReading reading) {
        }

        public void lotComplete(Lot lot) {
        }

        public void readError(String message) {
            // A null message becomes "read error"; the session's end is handled separately in
            // sessionStop.
            showMessage("Reading stopped: " + (message == null ? "read error" : message), JOptionPane.ERROR_MESSAGE);
        }
    }

    private class ReadLiveDataAction extends AbstractAction {

        ReadLiveDataAction() {
            super("Read Live Data");
        }

        public void actionPerformed(ActionEvent e) {
            // A second start while a session exists does nothing.
            if (currentSession() != null) {
                return;
            }
            List<Reader> readers = createReaders();
            // Plugin readers are appended after the configured ones and connect in the same
            // dialog.
            for (Plugin plugin : PluginManager.sharedInstance().getLoadedPlugins()) {
                if (plugin.getReader() != null) {
                    readers.add(plugin.getReader());
                }
            }
            // Busy while connecting, so no second job can start from the toolbar.
            showState(false, false);
            if (!connect(readers)) {
                showState(true, false);
                return;
            }
            ReadingSession s = new ReadingSession(readers, lotFactory(), settings);
            s.addReadEventListener(new SessionListener(s));
            // The session is stored before start, so a sessionStop from a runner that ends at once
            // finds it current and clears it; started first, it could end before being stored and
            // stay set.
            synchronized (App.this) {
                session = s;
            }
            showState(false, true);
            s.start();
        }
    }

    private class NewLotAction extends AbstractAction {

        NewLotAction() {
            super("New Lot");
        }

        public void actionPerformed(ActionEvent e) {
            // Without a session nothing happens.
            ReadingSession s = currentSession();
            if (s != null) {
                s.newLot();
            }
        }
    }

    private class StopTask extends Task {

        StopTask() {
            super("Stop", "Stopping the readers");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Busy before the worker thread starts, so Stop cannot be pressed twice.
            showState(false, false);
            super.actionPerformed(e);
        }

        public void runInThread() {
            // Runs off the event thread, since stopping closes the readers.
            stopReading();
        }

        public void taskCompleted() {
            // The session may have ended by itself before Stop was pressed.
            if (currentSession() == null) {
                showState(true, false);
            }
        }
    }

    /**
     * Reads each connected reader's stored readings into new lots of the store, then shows a
     * summary.
     */
    private class ReadStoredDataTask extends Task {

        /**
         * Set on the event thread before the worker starts; the counters below are reset at the
         * start of each run and read by taskCompleted.
         */
        private List<Reader> readers;
        private final List<String> errors = new ArrayList<String>();
        private int lotCount;
        private int readCount;
        private Date firstDate;
        private Date lastDate;

        ReadStoredDataTask() {
            super("Read Stored Data", "Reading stored data");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Readers connect on the event thread before the task runs; if none connect, the task
            // is not started and the toolbar returns to idle.
            List<Reader> list = createReaders();
            showState(false, false);
            if (connect(list)) {
                readers = list;
                super.actionPerformed(e);
            } else {
                showState(true, false);
            }
        }

        public void runInThread() {
            errors.clear();
            lotCount = 0;
            readCount = 0;
            firstDate = null;
            lastDate = null;
            // One factory for all readers in this run.
            LotFactory factory = lotFactory();
            for (Reader reader : readers) {
                try {
                    // Each reader is read on its own; a failure is recorded and the loop goes on
                    // to the next reader.
                    readBatch(reader, factory);
                } catch (IOException | UnsupportedOperationException ex) {
                    logger.log(Level.WARNING, null, ex);
                    errors.add(reader + ": " + ex.getMessage());
                }
            }
            // Readers are closed after the loop, including those that failed.
            ReadingSession.closeReaders(readers);
        }

        /**
         * Trace: a stream of reading A, lot L, reading B puts A into a new lot dated by A and B
         * into L, giving two lots and two readings.
         */
        private void readBatch(Reader reader, LotFactory factory) throws IOException {
            ReadingInputStream in = new TranslatingInputStream(reader.getBatchInputStream());
            // The stream creates lots through the same factory as the readings that arrive with no
            // lot.
            in.setLotFactory(factory);
            Lot lot = null;
            try {
                while (!in.eof()) {
                    ReadingEvent event = in.read();
                    // A null event ends this reader's data without an error.
                    if (event == null) {
                        break;
                    }
                    if (event.isLot()) {
                        lot = event.getLot();
                        countLot(lot);
                    } else if (event.isTagReading()) {
                        if (lot == null) {
                            lot = factory.getNewLot(event.getTagReading().getDate());
                            countLot(lot);
                        }
                        lot.addReading(event.getTagReading());
                        readCount++;
                    }
                }
            } catch (IOException ex) {
                // Batch streams end with an IOException once the reader has no more records.
                logger.log(Level.INFO, "End of stored data: " + reader, ex);
            } finally {
                // The stream is closed however the loop ends.
                in.close();
            }
        }

        /**
         * Every lot counts, but lots without a date are left out of the date range. Example: dates
         * of the 3rd, 1st and 5th give first 1st and last 5th.
         */
        private void countLot(Lot lot) {
            lotCount++;
            Date d = lot.getDate();
            if (d != null && (firstDate == null || d.before(firstDate))) {
                firstDate = d;
            }
            if (d != null && (lastDate == null || d.after(lastDate))) {
                lastDate = d;
            }
        }

        public void taskCompleted() {
            // Idle is restored first; the error dialog and then the summary follow on the event
            // thread.
            showState(true, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Both dialogs are modal and run in one Runnable, so the summary appears after
                    // the error dialog closes; it shows even when every reader failed, with zero
                    // counts and null dates.
                    if (!errors.isEmpty()) {
                        JOptionPane.showMessageDialog(frame, "Some readers could not be read:\n" + join(errors),
                                TITLE, JOptionPane.WARNING_MESSAGE);
                    }
                    StoredDataSummaryDialog dialog = new StoredDataSummaryDialog();
                    dialog.setModal(true);
                    dialog.setLotCount(lotCount);
                    dialog.setReadCount(readCount);
                    dialog.setFirstDate(firstDate);
                    dialog.setLastDate(lastDate);
                    dialog.setLocationRelativeTo(frame);
                    dialog.setVisible(true);
                    dialog.dispose();
                }
            });
        }
    }

    /**
     * Erases the readings stored on each connected reader, after the user says Yes.
     */
    private class ClearStoredDataTask extends Task {

        /**
         * Refilled on each run; connected records whether any reader connected and tells
         * taskCompleted whether to report.
         */
        private final List<String> errors = new ArrayList<String>();
        private boolean connected;

        ClearStoredDataTask() {
            // The third argument is the Yes/No question asked before runInThread runs.
            super("Clear Stored Data", "Clearing stored data",
                    "Erase the readings stored on the readers? This cannot be undone.");
        }

        /**
         * Runs once the user has said Yes; the readers connect behind the dialog on the event
         * thread.
         */
        public void runInThread() {
            errors.clear();
            final List<Reader> readers = createReaders();
            showState(false, false);
            try {
                // invokeAndWait blocks this worker until connect finishes on the event thread, so
                // connected is set before it is read below.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        connected = connect(readers);
                    }
                });
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
                connected = false;
            }
            if (!connected) {
                return;
            }
            for (Reader reader : readers) {
                try {
                    // Each reader is cleared on its own; one failure does not stop the others.
                    reader.clearTagStore();
                } catch (IOException | UnsupportedOperationException ex) {
                    logger.log(Level.WARNING, null, ex);
                    errors.add(reader + ": " + ex.getMessage());
                }
            }
            ReadingSession.closeReaders(readers);
        }

        public void taskCompleted() {
            showState(true, false);
            // Without a connection nothing is reported here; connect or its dialog has already
            // told the user.
            if (!connected) {
                return;
            }
            if (errors.isEmpty()) {
                showMessage("Stored data cleared.", JOptionPane.INFORMATION_MESSAGE);
            } else {
                showMessage("Some readers could not be cleared:\n" + join(errors), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Every line, including the last, ends with a newline; an empty list gives an empty string.
     */
    private static String join(List<String> lines) {
        StringBuilder b = new StringBuilder();
        for (String line : lines) {
            b.append(line).append('\n');
        }
        return b.toString();
    }

    private class SettingsAction extends AbstractAction {

        SettingsAction() {
            super("Settings");
        }

        public void actionPerformed(ActionEvent e) {
            // A new dialog each time, since Cancel keeps the edits. Save reloads the plugins.
            SettingsDialog dialog = new SettingsDialog(frame, true);
            dialog.setLocationRelativeTo(frame);
            // The dialog is modal, so this call returns only when it closes; it is then disposed.
            dialog.setVisible(true);
            dialog.dispose();
        }
    }

    private class QuitAction extends AbstractAction {

        QuitAction() {
            super("Quit");
        }

        public void actionPerformed(ActionEvent e) {
            // The same path as closing the window.
            quit();
        }
    }
}
