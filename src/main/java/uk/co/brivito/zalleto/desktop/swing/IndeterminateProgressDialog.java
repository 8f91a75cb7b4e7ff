/*
 * Builds a dialog with a description label above an indeterminate progress bar and sizes it with
 * pack in the constructor. setActivityDescription changes the text and packs again, so the window
 * grows to fit a longer description.
 */
package uk.co.brivito.zalleto.desktop.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Busy dialog for a job of unknown length: a description above an indeterminate bar. The job
 * hides it when done; the user cannot close it.
 */
public class IndeterminateProgressDialog extends JDialog {

    /**
     * A single space rather than empty text gives the label a line's height at the first pack, so
     * the window does not jump when the first description arrives.
     */
    private final JLabel lblActivityDescription = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();

    public IndeterminateProgressDialog(Frame owner, boolean modal) {
        super(owner, modal);
        setTitle("Please wait");
        setResizable(false);
        // The close box does nothing; only code holding the dialog can hide it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(320, 20));

        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(lblActivityDescription, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        setContentPane(panel);
        pack();
    }

    public void setActivityDescription(String description) {
        lblActivityDescription.setText(description);
        // The width is the larger of the label's and the bar's preferred widths, so short text
        // never narrows the dialog below the bar's 320 pixels.
        pack();
    }
}
