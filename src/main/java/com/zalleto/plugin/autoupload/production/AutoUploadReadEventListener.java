/*
 * Turns read events into work for the uploader. A new lot becomes the uploader's current lot,
 * which the periodic scan leaves out. A completed lot is queued for upload and then watched, so
 * later field edits queue it again. Session stop clears the current lot and stops watching every
 * lot.
 */
package com.zalleto.plugin.autoupload.production;

import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.util.HashSet;

class AutoUploadReadEventListener implements ReadEventListener, LotChangeListener {
  
  private AutoUploader uploader;
  private HashSet<Lot> monitoredLots = new HashSet<Lot>();
  
  public AutoUploadReadEventListener(AutoUploader aup) {
    uploader = aup;
  }
  
  @Override
  public void sessionStart() {
  }
  
  @Override
  public void sessionStop() {
    // Clearing the current lot lets the pending-upload scan pick up the last lot again.
    uploader.setCurrent(null);
    for (Lot l : monitoredLots) {
      l.removeLotChangeListener(this);
    }
    monitoredLots.clear();
  }
  
  @Override
  public void newLot(Lot lot) {
    uploader.setCurrent(lot);
  }
  
  @Override
  public void readReceived(TagReading tr) {
    // Not interested in at the moment
  }
  
  @Override
  public void lotComplete(Lot lot) {
    // Records which lots to detach from at session stop.
    monitoredLots.add(lot);
    lot.addLotChangeListener(this);
    uploader.queue(lot);
  }
  
  @Override
  public void readError(String string) {
  }
  
  @Override
  public void lotFieldChanged(LotFieldChangeEvent lfce) {
    // Changes of these field types do not trigger a new upload
    if ((lfce.type != LotFieldChangeEvent.UPLOADED) && (lfce.type != LotFieldChangeEvent.UPLOAD_STATE) && (lfce.type != LotFieldChangeEvent.LOT_REFERENCE)) {
      // queue() skips a lot that is already waiting, so several edits made before the upload runs
      // produce one entry.
      uploader.queue(lfce.lot);
    }
  }
  
  @Override
  public void lotReadingAdded(LotReadingAddedEvent lrae) {
  }
  
  @Override
  public void lotReadingsCleared(LotReadingsClearedEvent lrce) {
  }
}
