/*
 * Runs tag reading from the console or as an Apache Commons Daemon. start() calls setup(),
 * connect() and runner() in that order, because runner() needs the started lot store from setup()
 * and the readers gathered by connect(). setup() starts the store and the plugin manager, and
 * connect() blocks until the ReaderConnectionManager reports completion. runner() merges each
 * connected reader's dribble stream with a manual stream, wraps the result for optional raw
 * logging, translation and optional duplicate filtering, and runs it on its own thread. stop()
 * shuts these down in reverse order; the JVM exits outright when no readers are configured or a
 * connection is aborted.
 */
package com.zalleto.desktop.lite;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.io.DuplicateFilteringInputStream;
import com.zalleto.io.ManualReadingInputStream;
import com.zalleto.io.MultiplexingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.logging.RawDataLoggingInputStream;
import com.zalleto.models.AugmentingLotFactory;
import com.zalleto.models.LotFactory;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.PluginManager;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.runner.Runner;
import com.zalleto.runner.TranslatingInputStream;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SettingsManager;
import com.zalleto.utils.ReaderConnectionManager;
import com.zalleto.utils.ReaderConnectionManagerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.daemon.Daemon;
import org.apache.commons.daemon.DaemonContext;
import org.apache.commons.daemon.DaemonInitException;

public class LiteDaemon implements Daemon {

    /**
     * Single instance driven by main; init and destroy do nothing, so all work happens in start
     * and stop.
     */
    static private LiteDaemon daemon = new LiteDaemon();

    /**
     * Console entry point: starts the daemon, then stops it once a stdin line equals "stop" in any
     * letter case, such as "STOP" or "Stop". An exception from start or stop is logged, and
     * control still reaches the exit call.
     */
    public static void main(String[] args) {
        try {
            daemon.start();
            Scanner sc = new Scanner(System.in);
            System.out.printf("Enter 'stop' to halt: ");
            while(!sc.nextLine().toLowerCase().equals("stop"));
            daemon.stop();
        } catch (Exception ex) {
            Logger.getLogger(LiteDaemon.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Plugin threads may still run after stop, so the program ends here.
        System.exit(0);
    }

    @Override
    public void init(DaemonContext dc) throws DaemonInitException, Exception {

    }

    /**
     * readThread and runner are assigned only in runner(), so both stay null until start() reaches
     * its last step.
     */
    private Thread readThread = null;
    private Runner runner = null;
    private SettingsManager settingsManager = SettingsManager.sharedInstance();
    private LotStore store = null;
    /**
     * Filled by the connection listener in connect() and read by runner() to collect dribble
     * streams.
     */
    private List<Reader> connectedReaders = new ArrayList<Reader>();

    @Override
    public void start() throws Exception {
        setup();
        connect();
        runner();
    }

    /**
     * Stop the Daemon
     *
     */
    @Override
    public void stop() throws Exception {
        try {
            // The runner is stopped before the read thread is interrupted and joined, and plugins
            // and the store shut down only after that thread has ended.
            if (runner != null)
                runner.stop();
            readThread.interrupt();
            readThread.join();
            PluginManager.sharedInstance().shutdown();
            store.shutdown();
        } catch (InterruptedException ex) {
            Logger.getLogger(LiteDaemon.class.getName()).log(Level.SEVERE, null, ex);
            // Restores the interrupt flag; when join is interrupted, the plugin and store
            // shutdowns after it are skipped.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void destroy() {
    }

    private void setup() {
        try {
            // A store that fails to start is logged and ends startup before plugins start.
            store = SettingsManager.sharedInstance().getLotStore();
            store.start();
            // The lot number offset from settings is applied only after the store has started.
            store.setLotNumberOffset(settingsManager.getLotNumberOffset());
        } catch (Exception ex) {
            Logger.getLogger(LiteDaemon.class.getName()).log(Level.SEVERE, null, ex);
            // Rethrowing makes start() abort here, so connect() and runner() never run without a
            // store.
            throw new IllegalStateException(ex);
        }
        PluginManager.sharedInstance().start();
    }

    private void runner() {

        // A reader whose dribble stream throws IOException is logged and left out, and the
        // pipeline runs with the others. The manual stream is always added, so the multiplexer has
        // at least one source even if every reader fails.
        List <ReadingInputStream> streams = new ArrayList<ReadingInputStream>();
        for (Reader reader : connectedReaders) {
            try {
                streams.add(reader.getDribbleInputStream());
            } catch (IOException ex) {
                Logger.getLogger(LiteDaemon.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        ManualReadingInputStream manualInput = new ManualReadingInputStream();
        streams.add(manualInput);
        ReadingInputStream input = new MultiplexingInputStream(streams);

        // The raw logger wraps the multiplexed input before TranslatingInputStream, so it receives
        // the data before translation.
        if (settingsManager.getRawDataLogging())
            input = new RawDataLoggingInputStream(input);

        ReadingInputStream output = new TranslatingInputStream(input);
        // A count of zero or less leaves the translated stream unfiltered; a positive count is
        // passed to the filter.
        if (settingsManager.getFilterLotCount() > 0) {
            DuplicateFilteringInputStream filter = new DuplicateFilteringInputStream(output);
            filter.setFilterLotCount(settingsManager.getFilterLotCount());
            output = filter;
        }

        // Lots come from the store's factory wrapped with the default lot from settings, and the
        // factory is set on the outermost stream.
        LotFactory lotFactory = new AugmentingLotFactory(store.getLotFactory(), settingsManager.getDefaultLot());

        output.setLotFactory(lotFactory);

        // force new lot
        manualInput.newLot();

        runner = new Runner(output);
        // Both listeners are registered before the thread starts, so they are in place for the
        // first event.
        runner.addReadEventListener(new LiteReadEventListener());
        runner.addReadEventListener(AsyncReadEventListener.sharedInstance());

        readThread = new Thread(runner);
        readThread.start();
    }

    private void connect() {

        // Cleared so a repeated call does not keep readers from an earlier connection.
        connectedReaders.clear();

        // Starts with zero permits, so acquire() below blocks until readerConnectionCompleted
        // releases one.
        final Semaphore done = new Semaphore(0);

        ReaderConnectionManager manager = new ReaderConnectionManager();
        manager.addReaderConnectionManagerListener(new ReaderConnectionManagerListener() {

            @Override
            public void readerConnecting(Reader r) {
                System.out.println(String.format("* Connecting to %s", r.toString()));
            }

            @Override
            public void readerConnected(Reader r) {
                System.out.println(String.format("* Connected to %s", r.toString()));
                // Only readers reported here as connected end up in the pipeline built by
                // runner().
                connectedReaders.add(r);
            }

            @Override
            public void readerConfigurationError(Reader r) {
                System.out.println(String.format("* ERROR: Invalid reader configuration for %s", r.toString()));
            }

            @Override
            public void readerConnectionError(Reader r, String errorMessage, boolean willRetry) {
                System.out.println(String.format("ERROR: Could not connect to %s: %s", r.toString(), errorMessage));
                if (willRetry) {
                    System.out.println("    > Will retry..");
                }
            }

            @Override
            public void readerRetryCountdown(Reader r, int secs) {
                // Printed without a newline, so counts 3, 2, 1 appear on one line as "3..2..1..".
                System.out.print(String.format("%d..", secs));
            }

            @Override
            public void readerConnectionAborted() {
                System.out.println(String.format("* ERROR: Connection aborted."));
                // Status 1 marks an aborted connection, distinct from status 2 when no readers are
                // configured.
                System.exit(1);
            }

            @Override
            public void readerConnectionCompleted() {
                System.out.println("* Connection completed");
                synchronized(done) {
                    done.release();
                }
            }
        });
        // Readers are built first; getConfiguredReaders() may end the process before any
        // connection attempt.
        manager.connectReaders(getConfiguredReaders());

        try {
            // If interrupted, the wait ends early and start() continues with whatever readers have
            // connected so far.
            done.acquire();
        } catch (InterruptedException ex) {
            Logger.getLogger(LiteDaemon.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Builds one Reader per usable configuration from settings, using the factory found by the
     * configuration's id.
     */
    private List<Reader> getConfiguredReaders() {
        ArrayList<Reader> configuredReaders = new ArrayList<Reader>();
        List<ReaderConfiguration> configurations = settingsManager.getReaderConfigurations();
        for (ReaderConfiguration configuration:configurations) {
            ReaderFactory factory = ReaderLocator.getFactory(configuration.getId());
            // Configurations with an unknown reader id or no connector are skipped silently. So
            // are those whose reader construction throws ConnectorConfigurationError, which is logged.
            if (factory == null || configuration.getConnectorFactory() == null)
                continue;
            try {
                Reader newReader = factory.createReader(configuration);
                configuredReaders.add(newReader);
            } catch (ConnectorConfigurationError e) {
                Logger.getLogger(LiteDaemon.class.getName()).log(Level.SEVERE, null, e);
            }
        }

        // Also reached when configurations exist but every one was skipped or failed to build.
        if (configuredReaders.isEmpty()) {
            System.out.println("* ERROR: No readers configured");
            System.exit(2);
        }

        return configuredReaders;
    }
}
