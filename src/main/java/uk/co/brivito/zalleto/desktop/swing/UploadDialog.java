/*
 * Runs an upload of lots in two stages inside one dialog. It first shows a login panel; confirming
 * it swaps in a progress panel, passes the credentials to the inner Controller and starts the
 * upload. The Controller queues every lot on an Uploader and listens for its events. It updates
 * the lots and its counters on the thread that delivers each event, and posts every progress-panel
 * change to the Swing event thread with invokeLater. setLots must be called before the user
 * confirms the login, because starting the upload reads the list's size.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.Lot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import uk.co.brivito.zalleto.desktop.uploader.UploadEventListener;
import uk.co.brivito.zalleto.desktop.uploader.Uploader;

public class UploadDialog extends JDialog {

    private Controller controller;
    private final LoginPanel loginPanel = new LoginPanel();
    private final UploadProgressPanel uploadProgressPanel = new UploadProgressPanel();
    public UploadDialog() {
        setTitle("Upload Lot(s)");
        controller = new Controller();
        add(loginPanel);
        // Credentials are copied into the uploader before startUpload runs. The dialog is then
        // packed and centred again, because the progress panel has a different size from the login
        // panel.
        loginPanel.setOkAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                remove(loginPanel);
                controller.setUser(loginPanel.getUser());
                controller.setPassword(loginPanel.getPassword());
                add(uploadProgressPanel);
                controller.startUpload();
                pack();
                setLocationRelativeTo(null);
            }
        });
        loginPanel.setCancelAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        uploadProgressPanel.setOkAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        // The window close button is ignored, so the dialog hides only through Cancel or through
        // the progress panel's OK button. That button stays disabled while an upload is running.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();

    }

    /**
     * Stores the list reference for the Controller; nothing is uploaded until the login is
     * confirmed.
     */
    public void setLots(List<Lot> lots) {
        controller.setLots(lots);
    }

    private class Controller implements UploadEventListener {

        private List<Lot> lots = null;
        private Uploader uploader = new Uploader();
        /**
         * lotCount is captured when the upload starts and becomes the denominator in every "lot
         * n/N" status.
         */
        private int lotCount;
        private int successfulUploadCount, failedUploadCount;

        public Controller() {
            uploader.addUploadEventListener(this);
        }

        public void setLots(List<Lot> lots) {
            this.lots = lots;
        }

        public void setUser(String user) {
            uploader.setUsername(user);
        }

        public void setPassword(String password) {
            uploader.setPassword(password);
        }

        /**
         * Resets both counters, queues every lot in list order, and only then starts the uploader,
         * so the uploader already holds the full queue when it begins.
         */
        private void startUpload() {
            lotCount = lots.size();
            successfulUploadCount = 0;
            failedUploadCount = 0;
            for (Lot lot : lots) {
                uploader.queue(lot);
            }
            uploader.start();
        }

        public void uploadingStarted() {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    uploadProgressPanel.setUploading(true);
                    uploadProgressPanel.setProgressBarLength(lots.size());
                    // The first status always shows lot 1, because no lot has finished when
                    // uploading starts.
                    uploadProgressPanel.setStatus("Uploading lot 1/" + lotCount + " ...");
                }

            });
        }

        public void uploadingCompleted() {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    uploadProgressPanel.setComplete();
                    // Reports the final success and error counts that the per-lot callbacks
                    // accumulated.
                    uploadProgressPanel.setStatus(successfulUploadCount + " lots uploaded successfully, " + failedUploadCount + " errors (see below)");

                }
            });
        }

        /**
         * A failure of the whole upload replaces the status with the message and then enables OK,
         * so the user can close the dialog.
         */
        public void uploadingFailed(final String message) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    uploadProgressPanel.setStatus("ERROR: " + message);
                    uploadProgressPanel.setComplete();
                }
            });
        }

        /**
         * The lot's state and the success counter change right away on the calling thread; only
         * the panel updates are deferred to the event thread.
         */
        public void lotUploadCompleted(Lot lot, final String message) {
            lot.setUploadState(1);
            ++successfulUploadCount;
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    uploadProgressPanel.incrementProgressBar();
                    setUploadTotal();
                    uploadProgressPanel.appendMessage(message);
                }
            });
        }

        /**
         * Records the failure and counts it. A null error adds no log line but still advances the
         * bar and the status.
         */
        public void lotUploadError(Lot lot, final String error) {
            lot.setUploadState(2);
            ++failedUploadCount;
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (error != null) {
                        uploadProgressPanel.appendMessage(error);
                    }
                    setUploadTotal();
                    uploadProgressPanel.incrementProgressBar();
                }
            });
        }

        /**
         * Worked example with 5 lots, 2 succeeded and 1 failed: 3 are done, which is not 5, so t =
         * 4 and the status reads "Uploading lot 4/5 ...". Once all 5 are done, t stays at 5.
         */
        private void setUploadTotal() {
            // Number of the lot currently being uploaded; stops advancing once all are done
            int t = failedUploadCount + successfulUploadCount + ((failedUploadCount + successfulUploadCount == lots.size()) ? 0 : 1);
            uploadProgressPanel.setStatus("Uploading lot " + t + "/" + lotCount + " ...");
        }

        /**
         * Marks the lot with state 3 when its upload begins; no panel change follows.
         */
        public void lotUploadStarted(Lot lot) {
            lot.setUploadState(3);
        }
    }
}
