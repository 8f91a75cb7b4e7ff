/*
 * Runs an AutoUploader on its own thread and feeds it lot events through a listener registered
 * with the shared dispatcher; it supplies no reader. The null check in setup makes repeated calls
 * do nothing. shutdown clears the fields, so the setup() inside reload() builds a fresh uploader,
 * thread and listener, which also re-reads the credentials.
 */
package com.zalleto.plugin.autoupload.production;

import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.plugin.Plugin;
import com.zalleto.reader.Reader;
import com.zalleto.settings.SettingsPanel;

public class AutoUploadPlugin implements Plugin {

  private AutoUploader autoUploader = null;
  private Thread autoUploadThread = null;
  private AutoUploadReadEventListener listener = null;

  public AutoUploadPlugin() {
  }
  
  @Override
  public void setup() {
    if (autoUploader == null) {
      autoUploader = new AutoUploader();
      autoUploadThread = new Thread(autoUploader, "AutoUploadPlugin");
      autoUploadThread.start();
      listener = new AutoUploadReadEventListener(autoUploader);
      AsyncReadEventListener.sharedInstance().addReadEventListener(listener);
    }
  }

  @Override
  public SettingsPanel settingsPanel() {
    return new AutoUploadSettingsPanel();
  }
  
  @Override
  public String toString() {
    return "Auto upload";
  }

  @Override
  public Reader getReader() {
    return null;
  }

  /**
   * The listener is removed first, from the plugins and from the lots it monitors, so no more
   * lots are queued; then the uploader thread is interrupted and awaited.
   */
  @Override
  public void shutdown() {
    try {
      AsyncReadEventListener.sharedInstance().removeReadEventListener(listener);
      listener.sessionStop();
      autoUploadThread.interrupt();
      // Waits until run() leaves its loop. If the calling thread is interrupted while waiting, the
      // fields stay set and the following setup() does nothing.
      autoUploadThread.join();
      listener = null;
      autoUploadThread = null;
      autoUploader = null;
    } catch (InterruptedException ex) {
    }
  }
  
  @Override
  public void reload() {
    shutdown();
    setup();
  }
}
