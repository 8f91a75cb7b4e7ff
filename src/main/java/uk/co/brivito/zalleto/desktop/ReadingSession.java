package uk.co.brivito.zalleto.desktop;

import com.zalleto.io.DuplicateFilteringInputStream;
import com.zalleto.io.ManualReadingInputStream;
import com.zalleto.io.MultiplexingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.io.SpeciesFilteringInputStream;
import com.zalleto.io.WYSIWYGFilteringInputStream;
import com.zalleto.logging.RawDataLoggingInputStream;
import com.zalleto.models.LotFactory;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.reader.Reader;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.runner.Runner;
import com.zalleto.runner.TranslatingInputStream;
import com.zalleto.settings.SettingsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One live reading session, for App and LiteDaemon: the connected readers' live streams plus
 * manual lot breaks, through raw data logging, translation and the species, WYSIWYG and duplicate
 * filters, read by a Runner on a thread of its own. The plugins get every event through
 * AsyncReadEventListener.
 */
public class ReadingSession {

    private static final Logger logger = Logger.getLogger(ReadingSession.class.getName());

    private final List<Reader> readers;
    private final ManualReadingInputStream manual = new ManualReadingInputStream();
    private final Runner runner;
    private final Thread thread;
    private boolean readersClosed = false;

    public ReadingSession(List<Reader> readers, LotFactory lotFactory, SettingsManager settings) {
        this.readers = readers;

        List<ReadingInputStream> streams = new ArrayList<ReadingInputStream>();
        for (Reader reader : readers) {
            try {
                streams.add(reader.getDribbleInputStream());
            } catch (IOException ex) {
                logger.log(Level.SEVERE, null, ex);
            }
        }
        streams.add(manual);
        ReadingInputStream input = new MultiplexingInputStream(streams);
        if (settings.getRawDataLogging()) {
            input = new RawDataLoggingInputStream(input);
        }

        TranslatingInputStream translator = new TranslatingInputStream(input);
        ReadingInputStream output = translator;
        if (settings.getSpeciesFilter() != null) {
            output = new SpeciesFilteringInputStream(output, settings.getSpeciesFilter());
        }
        if (settings.filterWYSIWYGTags()) {
            output = new WYSIWYGFilteringInputStream(output);
        }
        if (settings.getFilterLotCount() > 0) {
            DuplicateFilteringInputStream duplicates = new DuplicateFilteringInputStream(output);
            duplicates.setFilterLotCount(settings.getFilterLotCount());
            output = duplicates;
        }
        // Set on the translator: the species and WYSIWYG filters do not pass it down, and the
        // manual stream must make stored lots.
        translator.setLotFactory(lotFactory);

        runner = new Runner(output);
        runner.addReadEventListener(AsyncReadEventListener.sharedInstance());
        thread = new Thread(runner, "Runner");
    }

    /**
     * Listeners must be added before start.
     */
    public void addReadEventListener(ReadEventListener listener) {
        runner.addReadEventListener(listener);
    }

    /**
     * Starts reading with a new lot.
     */
    public void start() {
        manual.newLot();
        thread.start();
    }

    /**
     * Forces a lot break.
     */
    public void newLot() {
        manual.newLot();
    }

    /**
     * Stops the runner and waits for its thread (at most ten seconds), then closes the readers.
     * May be called more than once, and from the runner's own thread once it is ending.
     */
    public void stop() {
        if (Thread.currentThread() != thread) {
            runner.stop();
            thread.interrupt();
            try {
                thread.join(10000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            if (readersClosed) {
                return;
            }
            readersClosed = true;
        }
        closeReaders(readers);
    }

    static void closeReaders(List<Reader> readers) {
        for (Reader reader : readers) {
            try {
                reader.close();
            } catch (Exception ex) {
                logger.log(Level.WARNING, "Closing " + reader, ex);
            }
        }
    }
}
