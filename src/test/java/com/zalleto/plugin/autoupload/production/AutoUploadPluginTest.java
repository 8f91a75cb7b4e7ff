/*
 * Runs the auto upload plugin through PluginManager against an ApiStubServer with matching
 * credentials and an in-memory Derby lot store. A completed lot handed to the read event bus must
 * appear online once, a later head count change must reach that same online lot, and after the
 * database is reopened the stored lot reference must let an update land on it without adding a
 * second lot. Shutdown must also end the plugin's timer thread.
 */
package com.zalleto.plugin.autoupload.production;

import com.zalleto.api.production.LotStructure;
import com.zalleto.api.stub.ApiStubServer;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagReading;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.PluginManager;
import com.zalleto.settings.SettingsManager;
import com.zalleto.store.jdbc.JDBCStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * The auto upload plugin, started by the PluginManager from the settings, against the local
 * service stand-in that the jax-ws catalog kept with the stubs points the client at.
 */
public class AutoUploadPluginTest {

    /**
     * Polls the condition every 100 ms and fails with the description after 20 seconds; a
     * condition already true returns without sleeping.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number; daemon threads are left out, so
     * only a non-daemon timer counts.
     */
    private static boolean uploadTimerAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && !t.isDaemon() && t.getName().startsWith("Timer-")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void completedLotIsUploadedThenUpdatedAlsoAfterARestart() throws Exception {
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT, "farmer", "secret");
        SettingsManager settings = SettingsManager.sharedInstance();
        String url = "jdbc:derby:memory:autoupload;create=true";
        settings.setConnectionString(url);
        settings.setUser("farmer");
        settings.setPassword("secret");
        settings.setPlugins(new ArrayList<String>(Arrays.asList(AutoUploadPlugin.class.getName())));
        LotStore store = settings.getLotStore();
        store.start();
        PluginManager plugins = PluginManager.sharedInstance();
        try {
            plugins.start();
            assertTrue(plugins.getLoadedPlugins().toString(), plugins.getLoadedPlugins().toString().contains("Auto upload"));

            // The lot comes from the store's own factory, and the restarted store later finds it
            // by date in the same database.
            final Lot lot = store.getLotFactory().getNewLot(new Date());
            lot.addReading(new TagReading(TagFactory.parseDecimal("826 000012345678"), new Date()));
            lot.setCompleted(true);
            // As the Runner hands a finished lot to the plugins.
            AsyncReadEventListener.sharedInstance().lotComplete(lot);
            await("the lot is uploaded", new Callable<Boolean>() {
                public Boolean call() {
                    return lot.isUploaded() && server.getApi().getLots(false).size() == 1;
                }
            });
            // The test keeps this one server-side object and reads its head count afterwards, so
            // each update has to change it in place rather than replace it.
            final LotStructure online = server.getApi().getLots(false).get(0);
            assertEquals(online.getLotReference(), lot.getLotReference());
            assertEquals(1, online.getTagReadings().getTagReading().size());

            // No lotComplete follows, so the change itself has to set off the upload.
            lot.setActualNumberInLot(12);
            await("the change is uploaded", new Callable<Boolean>() {
                public Boolean call() {
                    return Integer.valueOf(12).equals(online.getHeadCount()) && lot.isUploaded();
                }
            });

            // After a restart the stored reference still finds the lot online.
            JDBCStore restarted = new JDBCStore(settings.getConnectionDriver(), url);
            // A second store on the same memory URL sees the first store's rows, as the program
            // would after a restart.
            restarted.start();
            final Lot reloaded = restarted.findLotsByDate(lot.getDate()).get(0);
            assertNotSame(lot, reloaded);
            assertEquals(online.getLotReference(), reloaded.getLotReference());
            reloaded.setActualNumberInLot(20);
            AsyncReadEventListener.sharedInstance().lotComplete(reloaded);
            await("the reloaded lot is updated", new Callable<Boolean>() {
                public Boolean call() {
                    return Integer.valueOf(20).equals(online.getHeadCount()) && reloaded.isUploaded();
                }
            });
            // Still one lot online: the update went to the existing lot rather than adding
            // another.
            assertEquals(1, server.getApi().getLots(false).size());
        } finally {
            plugins.shutdown();
            server.stop();
        }
        // Runs after the finally block, so the timer check holds only once the plugin has been
        // shut down.
        await("the hourly scan stops with the plugin", new Callable<Boolean>() {
            public Boolean call() {
                return !uploadTimerAlive();
            }
        });
    }
}
