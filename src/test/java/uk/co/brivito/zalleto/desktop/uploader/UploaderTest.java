/*
 * Runs the Uploader the way UploadDialog does and checks its events, each lot's upload state and
 * what the ApiStubServer ends up holding. Before each test a server starts on the default port and
 * accepts user "farmer" with password "secret"; after each test it is stopped. The upload helper
 * queues lots on a new Uploader, starts it and blocks until a terminal event arrives. The main
 * test runs three upload rounds in a row, and each round depends on the lot and server state the
 * previous one left behind.
 */
package uk.co.brivito.zalleto.desktop.uploader;

import com.zalleto.api.production.LotStructure;
import com.zalleto.api.stub.ApiStubServer;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagReading;
import com.zalleto.settings.SettingsManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * Upload Selected: the Uploader driven as UploadDialog drives it, against the local service
 * stand-in that the jax-ws catalog kept with the stubs points the client at.
 */
public class UploaderTest {

    private ApiStubServer server;

    @Before
    public void startService() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT, "farmer", "secret");
    }

    @After
    public void stopService() {
        server.stop();
    }

    /**
     * Records the events as UploadDialog's controller receives them.
     */
    static class Events implements UploadEventListener {
        /**
         * A synchronized list, so that adds from whatever thread the Uploader reports on do not
         * race with the test's reads after the latch opens.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        /**
         * A count of one: the first uploadingCompleted or uploadingFailed releases the waiting
         * test. Lot-level events never count it down, so a lot error alone does not end the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);

        public void uploadingStarted() {
            seen.add("started");
        }

        public void uploadingCompleted() {
            seen.add("completed");
            done.countDown();
        }

        public void uploadingFailed(String message) {
            seen.add("failed: " + message);
            done.countDown();
        }

        public void lotUploadStarted(Lot lot) {
            seen.add("lot started " + lot.getLotNumber());
        }

        public void lotUploadCompleted(Lot lot, String message) {
            seen.add("lot uploaded " + lot.getLotNumber());
        }

        public void lotUploadError(Lot lot, String error) {
            seen.add("lot error " + lot.getLotNumber() + ": " + error);
        }
    }

    /**
     * UploaderRefusedPasswordTest also uses this helper. Lots are queued in argument order, and
     * the assertions expect lot events in that same order.
     */
    static Events upload(String user, String password, Lot... lots) throws InterruptedException {
        Events events = new Events();
        Uploader uploader = new Uploader();
        uploader.addUploadEventListener(events);
        uploader.setUsername(user);
        uploader.setPassword(password);
        for (Lot lot : lots) {
            uploader.queue(lot);
        }
        uploader.start();
        // Fails the test instead of hanging when neither completion nor failure arrives within 30
        // seconds.
        assertTrue("upload did not end", events.done.await(30, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void selectedLotsAreUploadedAndTheirStateFollows() throws Exception {
        SettingsManager settings = SettingsManager.sharedInstance();
        // An in-memory Derby database; create=true creates it on first connect, so no file is left
        // behind.
        settings.setConnectionString("jdbc:derby:memory:upload;create=true");
        LotStore store = settings.getLotStore();
        store.start();
        // The assertions expect the store's factory to number this lot 0001 and the next one 0002.
        Lot complete = store.getLotFactory().getNewLot(new Date());
        complete.addReading(new TagReading(TagFactory.parseDecimal("826 000012345678"), new Date()));
        complete.setActualNumberInLot(1);
        complete.setCompleted(true);
        Lot incomplete = store.getLotFactory().getNewLot(new Date());

        Events events = upload("farmer", "secret", complete, incomplete);
        assertEquals("[started, lot started 0001, lot uploaded 0001, lot started 0002, lot uploaded 0002, completed]", events.seen.toString());
        assertEquals(Integer.valueOf(Lot.UPLOAD_STATE_UPLOADED), complete.getUploadState());
        assertEquals(Integer.valueOf(Lot.UPLOAD_STATE_UPLOADED), incomplete.getUploadState());
        // Here getLots(true) yields only the completed lot and getLots(false) only the incomplete
        // one.
        List<LotStructure> held = server.getApi().getLots(true);
        assertEquals(1, held.size());
        assertEquals("0001", held.get(0).getLotNumber());
        assertEquals(1, held.get(0).getTagReadings().getTagReading().size());
        held = server.getApi().getLots(false);
        assertEquals(1, held.size());
        assertEquals("0002", held.get(0).getLotNumber());
        assertEquals(held.get(0).getLotReference(), incomplete.getLotReference());

        // Again: the complete lot is refused as a duplicate, the incomplete one is updated.
        incomplete.setActualNumberInLot(7);
        events = upload("farmer", "secret", complete, incomplete);
        // Expected events: "started" at index 0, "lot started 0001" at 1, the first lot's result
        // at 2, "lot started 0002" at 3, and the second lot's result at 4.
        assertTrue(events.seen.toString(), events.seen.get(2).startsWith("lot error 0001") && events.seen.get(2).endsWith("Lot already exists"));
        assertEquals("lot uploaded 0002", events.seen.get(4));
        assertEquals(Integer.valueOf(Lot.UPLOAD_STATE_UPLOAD_FAILED), complete.getUploadState());
        assertEquals(Integer.valueOf(Lot.UPLOAD_STATE_UPLOADED), incomplete.getUploadState());
        assertEquals(1, server.getApi().getLots(false).size());
        // Still one incomplete lot on the server, now with head count 7, so the earlier lot was
        // updated rather than added again.
        assertEquals(Integer.valueOf(7), server.getApi().getLots(false).get(0).getHeadCount());

        // An incomplete lot whose last update failed is updated again, not refused as a duplicate.
        incomplete.setActualNumberInLot(9);
        // Marks the lot as if its previous upload had failed, which is the case this round checks.
        incomplete.setUploadState(Lot.UPLOAD_STATE_UPLOAD_FAILED);
        events = upload("farmer", "secret", incomplete);
        assertEquals("[started, lot started 0002, lot uploaded 0002, completed]", events.seen.toString());
        assertEquals(Integer.valueOf(9), server.getApi().getLots(false).get(0).getHeadCount());
    }
}
