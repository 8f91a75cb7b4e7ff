/*
 * Panel that displays an upload's status line, a progress bar, a scrolling message log and an OK
 * button. Its owner calls setUploading(true) to zero the bar and disable OK, and
 * setProgressBarLength to set the bar's maximum. It then calls incrementProgressBar once for each
 * lot and appendMessage for each result, and finally setComplete to enable OK. Pressing OK is
 * forwarded to whatever okAction listener the owner has set.
 */
package uk.co.brivito.zalleto.desktop.swing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class UploadProgressPanel extends JPanel {

    /**
     * When this is null, pressing OK does nothing.
     */
    private ActionListener okAction;

    /**
     * Get the value of okAction
     *
     * @return the value of okAction
     */
    public ActionListener getOkAction() {
        return okAction;
    }

    /**
     * Set the value of okAction
     *
     * @param okAction new value of okAction
     */
    public void setOkAction(ActionListener okAction) {
        this.okAction = okAction;
    }

    /**
     * Goes through setUploading(false), which also resets the bar to zero before enabling OK.
     */
    public void setComplete() {
        setUploading(false);
        btnOk.setEnabled(true);
    }

    public void setStatus(String status) {
        lblStatus.setText(status);
    }


    /**
     * Accumulated log text with the newest message first; the editor pane is rewritten from it on
     * every append.
     */
    private String message = "";
    private JButton btnOk;
    private JScrollPane jScrollPane1;
    private JLabel lblStatus;
    private JProgressBar progressBar;
    private JEditorPane txtMessage;

    /**
     * Prepends the new message and redisplays the whole log. For example, appending "a" and then
     * "b" yields "b\na\n".
     */
    public synchronized void appendMessage(String message) {
        this.message = message + "\n" + this.message;
        txtMessage.setText(this.message);
    }

    /**
     * The bar returns to zero in either case; OK is enabled only when uploading is false.
     */
    public void setUploading(boolean uploading) {
        progressBar.setValue(0);
        btnOk.setEnabled(!uploading);
    }

    void incrementProgressBar() {
        progressBar.setValue(progressBar.getValue() + 1);
    }

    /**
     * Switches the bar to determinate mode over the range 0 to size, so each increment represents
     * one lot.
     */
    void setProgressBarLength(int size) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(size);
        progressBar.setIndeterminate(false);
    }

    /**
     * Clears the placeholder status text that initComponents sets.
     */
    public UploadProgressPanel() {
        initComponents();
        setStatus("");
    }

    private void initComponents() {

        progressBar = new JProgressBar();
        jScrollPane1 = new JScrollPane();
        txtMessage = new JEditorPane();
        btnOk = new JButton();
        lblStatus = new JLabel();

        // The preferred size equals the minimum size, so packing the owning dialog gives the panel
        // 600 by 380.
        setMinimumSize(new Dimension(600, 380));
        setPreferredSize(new Dimension(600, 380));

        jScrollPane1.setViewportView(txtMessage);

        btnOk.setText("OK");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        lblStatus.setText("jLabel1");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jScrollPane1)
                    .add(btnOk)
                    .add(GroupLayout.LEADING, lblStatus)
                    .add(GroupLayout.LEADING, progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the status line sits above the bar. Below them the log grows from 279 to fill
        // the spare height, then a fixed gap of 12 comes before OK.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(lblStatus)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                .add(12, 12, 12)
                .add(btnOk)
                .addContainerGap())
        );
    }

    /**
     * Delegates the click to okAction only when one has been set.
     */
    private void btnOkActionPerformed(ActionEvent evt) {
        if (okAction != null) {
            okAction.actionPerformed(evt);
        }
    }
}
