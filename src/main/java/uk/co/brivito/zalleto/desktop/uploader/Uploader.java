package uk.co.brivito.zalleto.desktop.uploader;

import com.zalleto.api.production.LotAlreadyExistsFault;
import com.zalleto.models.Lot;
import com.zalleto.settings.SettingsManager;
import com.zalleto.ws.production.AuthenticationError;
import com.zalleto.ws.production.ZalleToServiceWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.WebServiceException;

/**
 * Uploads the queued lots to the web service on a thread of its own, so callers on the event
 * thread are not blocked. Completed lots are sent as complete lots; incomplete lots are created
 * (or, when uploaded before, updated) as incomplete lots, to be completed online. Upload states
 * follow AutoUploader: 3 uploading (5 when updating), then 1 uploaded or 2 failed.
 */
public class Uploader implements Runnable {

    private static final Logger logger = Logger.getLogger(Uploader.class.getName());

    private final List<UploadEventListener> listeners = new CopyOnWriteArrayList<UploadEventListener>();
    private final List<Lot> queue = new ArrayList<Lot>();
    private String username = null;
    private String password = null;

    public void addUploadEventListener(UploadEventListener listener) {
        listeners.add(listener);
    }

    public void removeUploadEventListener(UploadEventListener listener) {
        listeners.remove(listener);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Adds a lot to the next run; a lot already waiting is not queued twice.
     */
    public void queue(Lot lot) {
        synchronized (queue) {
            if (!queue.contains(lot)) {
                queue.add(lot);
            }
        }
    }

    /**
     * Uploads everything queued so far on a new thread and returns at once.
     */
    public void start() {
        Thread t = new Thread(this, "Uploader");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        List<Lot> lots;
        synchronized (queue) {
            lots = new ArrayList<Lot>(queue);
            queue.clear();
        }

        for (UploadEventListener l : listeners) {
            l.uploadingStarted();
        }

        ZalleToServiceWrapper wrapper;
        try {
            String environment = SettingsManager.sharedInstance().getZalleToEnvironment();
            // A missing password would fail with a NullPointerException when the server asks.
            wrapper = new ZalleToServiceWrapper(environment == null ? "production" : environment,
                    username, password == null ? "" : password);
        } catch (RuntimeException ex) {
            // The wrapper fetches the service description at once, so being offline fails here.
            logger.log(Level.SEVERE, null, ex);
            fireUploadingFailed("Could not reach the web service: " + ex.getMessage());
            return;
        }

        for (Lot lot : lots) {
            for (UploadEventListener l : listeners) {
                l.lotUploadStarted(lot);
            }
            try {
                upload(wrapper, lot);
            } catch (AuthenticationError ex) {
                failLot(lot);
                fireUploadingFailed("Login failed: check the user name and password");
                return;
            } catch (WebServiceException ex) {
                // A rejected login on createCompleteLot arrives as a transport error naming 401.
                if (ex.getMessage() != null && ex.getMessage().contains("401")) {
                    failLot(lot);
                    fireUploadingFailed("Login failed: check the user name and password");
                    return;
                }
                logger.log(Level.SEVERE, null, ex);
                lotError(lot, ex.getMessage());
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
                lotError(lot, ex.toString());
            }
        }

        for (UploadEventListener l : listeners) {
            l.uploadingCompleted();
        }
    }

    private void upload(ZalleToServiceWrapper wrapper, Lot lot) throws Exception {
        if (lot.isCompleted()) {
            lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS);
            List<String> errors = wrapper.createCompleteLot(lot);
            if (errors == null) {
                lotDone(lot, "uploaded");
            } else {
                lotError(lot, join(errors));
            }
            return;
        }

        // An incomplete lot the server already holds is updated, as AutoUploader does.
        boolean update = Integer.valueOf(Lot.UPLOAD_STATE_UPLOADED).equals(lot.getUploadState())
                && lot.getLotReference() != null;
        lot.setUploadState(update ? Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS : Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS);
        try {
            boolean ok = update ? wrapper.updateIncompleteLot(lot) : wrapper.createIncompleteLot(lot);
            if (ok) {
                lotDone(lot, update ? "updated (incomplete, complete it online)" : "uploaded (incomplete, complete it online)");
            } else {
                lotError(lot, "the web service did not accept the lot");
            }
        } catch (LotAlreadyExistsFault ex) {
            // A lot created before whose last update failed is held online already: update it.
            if (!update && lot.getLotReference() != null) {
                lot.setUploadState(Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS);
                if (wrapper.updateIncompleteLot(lot)) {
                    lotDone(lot, "updated (incomplete, complete it online)");
                } else {
                    lotError(lot, "the web service did not accept the lot");
                }
                return;
            }
            lotError(lot, "a lot with this number already exists online");
        }
    }

    private void lotDone(Lot lot, String what) {
        lot.setUploadState(Lot.UPLOAD_STATE_UPLOADED);
        for (UploadEventListener l : listeners) {
            l.lotUploadCompleted(lot, describe(lot) + " " + what);
        }
    }

    private void lotError(Lot lot, String error) {
        failLot(lot);
        for (UploadEventListener l : listeners) {
            l.lotUploadError(lot, describe(lot) + ": " + error);
        }
    }

    private void failLot(Lot lot) {
        lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_FAILED);
    }

    private void fireUploadingFailed(String message) {
        for (UploadEventListener l : listeners) {
            l.uploadingFailed(message);
        }
    }

    private static String describe(Lot lot) {
        String date = lot.getDate() == null ? "no date" : new SimpleDateFormat("dd/MM/yyyy").format(lot.getDate());
        return String.format("Lot %s (%s)", lot.getLotNumber(), date);
    }

    private static String join(List<String> messages) {
        StringBuilder b = new StringBuilder();
        for (String m : messages) {
            if (b.length() > 0) {
                b.append("; ");
            }
            b.append(m);
        }
        return b.length() == 0 ? "upload rejected" : b.toString();
    }
}
