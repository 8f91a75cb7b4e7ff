package uk.co.brivito.zalleto.desktop.uploader;

import com.zalleto.models.Lot;

/**
 * Receives the progress of an Uploader run. Every method is called on the uploader's own thread.
 * A run sends uploadingStarted first, then lotUploadStarted and one of lotUploadCompleted or
 * lotUploadError per lot, and ends with uploadingCompleted, or with uploadingFailed alone when
 * the whole run is abandoned (for example on a rejected login).
 */
public interface UploadEventListener {

    public void uploadingStarted();

    public void uploadingCompleted();

    public void uploadingFailed(String message);

    public void lotUploadStarted(Lot lot);

    public void lotUploadCompleted(Lot lot, String message);

    public void lotUploadError(Lot lot, String error);
}
