/*
 * Checks the logging plugin with an empty plugin list. Starting the manager must delete a .log
 * file aged 15 days, while keeping one aged 13 days and a non-log file aged 15 days. One session
 * with a lot and a read is then pushed through the shared event bus. The single new file in the
 * logs folder must hold a line for the lot and a line for the read. After a reload, a second
 * session must add one new file holding only the read line.
 */
package com.zalleto.plugin.simplelogging;

import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.PluginManager;
import com.zalleto.runner.ReadEventListener;
import com.zalleto.settings.SettingsManager;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The always-on CSV log of reads: started with no plugin configured, one file per session under
 * user.home/.zalleto/logs, logs older than 14 days removed at start, kept through a reload.
 */
public class SimpleLoggingPluginTest {

    @Test
    public void logsEachSessionsReadsWithoutBeingConfigured() throws Exception {
        File logs = new File(System.getProperty("user.home"), ".zalleto" + File.separator + "logs");
        logs.mkdirs();
        long day = 86400000L;
        // Age is set through the last-modified time, so 15 days falls past the 14-day limit and 13
        // days inside it.
        File old = touch(new File(logs, "1.log"), 15 * day);
        File recent = touch(new File(logs, "2.log"), 13 * day);
        File other = touch(new File(logs, "old.txt"), 15 * day);
        final Semaphore stopped = new Semaphore(0);
        AsyncReadEventListener bus = AsyncReadEventListener.sharedInstance();
        // Added before the plugin, so it hears each session stop after the plugin has closed its file.
        bus.addReadEventListener(new ReadEventListener() {
            public void sessionStart() { }
            public void sessionStop() { stopped.release(); }
            public void newLot(Lot lot) { }
            public void readReceived(TagReading reading) { }
            public void lotComplete(Lot lot) { }
            public void readError(String message) { }
        });
        SettingsManager.sharedInstance().setPlugins(new ArrayList<String>());
        PluginManager manager = PluginManager.sharedInstance();
        manager.start();
        // old.txt must survive despite its age, so pruning covers only .log files.
        assertEquals(Arrays.asList(false, true, true), Arrays.asList(old.exists(), recent.exists(), other.exists()));

        // A snapshot of file names, so newLog can pick out the one file this session adds.
        Set<String> before = new HashSet<String>(Arrays.asList(logs.list()));
        TagReading reading = new TagReading("8000CE80075BCD15", new Date());
        bus.sessionStart();
        bus.newLot(new DefaultLot());
        bus.readReceived(reading);
        bus.sessionStop();
        assertTrue(stopped.tryAcquire(5, TimeUnit.SECONDS));
        // The read line has an empty first field, then the tag in hex, then the read time to the
        // second.
        String line = "," + reading.getTagID().toHexString() + "," + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reading.getDate());
        assertEquals(Arrays.asList("0000000000000000", line), newLog(logs, before));

        // Reload never stops the logging plugin, nor starts a second one.
        Thread.sleep(5);
        before = new HashSet<String>(Arrays.asList(logs.list()));
        manager.reload();
        bus.sessionStart();
        bus.readReceived(reading);
        bus.sessionStop();
        assertTrue(stopped.tryAcquire(5, TimeUnit.SECONDS));
        // This session sends no newLot, so its file holds just the read line.
        assertEquals(Arrays.asList(line), newLog(logs, before));
        manager.shutdown();
    }

    private static File touch(File f, long age) throws Exception {
        f.createNewFile();
        // Backdates the file by age milliseconds from now.
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    private static List<String> newLog(File logs, Set<String> before) throws Exception {
        List<String> added = new ArrayList<String>(Arrays.asList(logs.list()));
        added.removeAll(before);
        // Each session must add exactly one file.
        assertEquals(1, added.size());
        return Files.readAllLines(new File(logs, added.get(0)).toPath());
    }
}
