/*
 * Builds a small dialog with a password field and OK and Cancel buttons, and keeps what was typed
 * in result for getResult once the dialog has been disposed. OK, and Enter through the root pane's
 * default button, copy the field's text. Cancel and the window's close box leave result null.
 */
package uk.co.brivito.zalleto.desktop.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

/**
 * Asks for the UI password. getResult gives the text entered when OK (or Enter) closed the
 * dialog, and null when it was cancelled or closed.
 */
public class UIPasswordDialog extends JDialog {

    private final JPasswordField txtPassword = new JPasswordField(20);
    /**
     * Stays null unless the OK listener runs, so a dialog closed from its title bar reports null,
     * as Cancel does.
     */
    private String result = null;

    public UIPasswordDialog() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        JButton btnOk = new JButton("OK");
        JButton btnCancel = new JButton("Cancel");
        ActionListener ok = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = new String(txtPassword.getPassword());
                dispose();
            }
        };
        btnOk.addActionListener(ok);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Resets result, so if the same dialog is shown again after an OK, a Cancel still
                // reports null.
                result = null;
                dispose();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);

        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        panel.add(new JLabel("Please enter the password:"), BorderLayout.NORTH);
        panel.add(txtPassword, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        // Makes Enter in the password field fire btnOk, which runs the same listener as a click on
        // OK.
        getRootPane().setDefaultButton(btnOk);
        pack();
    }

    public String getResult() {
        return result;
    }
}
