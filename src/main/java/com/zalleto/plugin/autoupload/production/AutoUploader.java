/*
 * Uploads lots on its own thread: run() takes lots from a blocking queue, creates or updates each
 * one through the service wrapper, and records the result in the lot's upload state. Lots arrive
 * from the listener, from one store scan when run() starts, and from an hourly timer scan that
 * leaves out the current lot. The queue is the state shared between the timer, the listener and
 * the upload thread.
 */
package com.zalleto.plugin.autoupload.production;

import com.zalleto.api.production.LotAlreadyExistsFault;
import com.zalleto.models.Lot;
import com.zalleto.settings.SettingsManager;
import com.zalleto.ws.production.ZalleToServiceWrapper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to check for pending lots in the system and also to post updates to
 * lots.
 */
public class AutoUploader implements Runnable {

  private BlockingQueue<Lot> queue;
  private final ZalleToServiceWrapper wrapper;
  private Timer timer;

  public AutoUploader() {
    queue = new LinkedBlockingQueue<Lot>();
    SettingsManager settings = SettingsManager.sharedInstance();
    // The credentials are read once here, so settings changes apply only to a newly built
    // uploader.
    wrapper = new ZalleToServiceWrapper(settings.getZalleToEnvironment(), settings.getUser(), settings.getPassword());
    timer = new Timer();

    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        queuePendingUpload();
      }
    }, 60 * 60 * 1000, 60 * 60 * 1000);
  }

  public void queue(Lot lot) {
    // Duplicate entries are avoided only while a lot is still waiting; a lot that has already been
    // taken can be queued again.
    if (!queue.contains(lot)) {
      queue.add(lot);
    }
  }

  public void queuePendingUpload() {
    try {
      // Runs on both the timer thread and the upload thread; any failure is swallowed, and that
      // scan adds nothing.
      List<Lot> pending = SettingsManager.sharedInstance().getLotStore().findPendingUpload();
      for (Lot lot : pending) {
        if (lot != currentLot) {
          queue(lot);
        }
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void run() {
    queuePendingUpload();
    Lot lot = null;
    try {
      // take() blocks and never returns null, so the loop runs until the thread is interrupted.
      while ((lot = queue.take()) != null) {
        // A lot already uploaded is updated; any other state, including null or failed, leads to a
        // create.
        if ((lot.getUploadState() != null) && (lot.getUploadState().equals(Lot.UPLOAD_STATE_UPLOADED))) {
          lot.setUploadState(Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS);
        } else {
          lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS);
        }
        boolean uploaded = false;
        do {
          try {
            // Lots uploaded before are updated, others are created
            if (lot.getUploadState().intValue() == Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS) {
              if (wrapper.updateIncompleteLot(lot)) {
                lot.setUploadState(Lot.UPLOAD_STATE_UPLOADED);
              } else {
                lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_FAILED);
              }
            } else {
              if (wrapper.createIncompleteLot(lot)) {
                lot.setUploadState(Lot.UPLOAD_STATE_UPLOADED);
              } else {
                lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_FAILED);
              }
            }
            uploaded = true;
          } catch (LotAlreadyExistsFault f) {
            // Created before (it has a reference) and its last update failed: update it instead.
            if (lot.getLotReference() != null && lot.getUploadState().intValue() != Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS) {
              lot.setUploadState(Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS);
              // Inside a do-while, continue jumps to the !uploaded test, which is still true, so
              // the loop goes round again as an update. For example, a lot with a reference whose
              // create throws this fault is retried through updateIncompleteLot. A second fault
              // during that update skips this branch, so it cannot loop here forever.
              continue;
            }
            // When the existing lot is renumbered, uploaded stays false, and the same create is
            // retried under the original number.
            boolean aside = moveExistingLotAside(lot);
            if (!aside) {
              if (lot != null) {
                // Marks the lot failed unless it is already uploaded, and ends the loop.
                if ((lot.getUploadState() == null) || (lot.getUploadState().intValue() != Lot.UPLOAD_STATE_UPLOADED)) {
                  lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_FAILED);
                }
              }
              uploaded = true;
            }
          } catch (Exception ex) {
            if (lot != null) {
              if ((lot.getUploadState() == null) || (lot.getUploadState().intValue() != Lot.UPLOAD_STATE_UPLOADED)) {
                lot.setUploadState(Lot.UPLOAD_STATE_UPLOAD_FAILED);
              }
            }
            uploaded = true;
          }
        } while (!uploaded);
      }
    } catch (InterruptedException ex) {
      // Interrupted by the plugin's shutdown: the hourly scan stops with this thread.
      timer.cancel();
    }
  }

  private boolean moveExistingLotAside(Lot lot) {
    String original = lot.getLotNumber();
    // Tries six suffixes: "L100" becomes "L100-01" through "L100-06". A taken number moves on to
    // the next suffix; any other error stops the search at once.
    for (int i = 0; i <= 5; i++) {
      String n = String.format("%s-%02d", original, i + 1);
      System.out.println("n: " + n);
      try {
        wrapper.renumberIncompleteLot(lot.getLotNumber(), lot.getDate(), n);
        return true;
      } catch (LotAlreadyExistsFault ex) {
        // keep looking for a free number
        Logger.getLogger(AutoUploader.class.getName()).log(Level.SEVERE, null, ex);
      } catch (Exception ex) {
        Logger.getLogger(AutoUploader.class.getName()).log(Level.SEVERE, null, ex);
        return false;
      }
    }
    // Every suffix was taken, so the caller marks the lot failed.
    return false;
  }

  /**
   * Volatile because the listener's thread writes it while the timer and upload threads read it.
   */
  private volatile Lot currentLot = null;

  void setCurrent(Lot lot) {
    currentLot = lot;
  }
}
