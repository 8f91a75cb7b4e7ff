/*
 * Builds a login form whose user and password fields are filled from the shared SettingsManager
 * when the panel is made. OK, Enter in the password field and Cancel do nothing themselves: each
 * forwards to an action the owner sets with setOkAction or setCancelAction. The owner reads the
 * typed values through getUser and getPassword, typically inside its OK action.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.settings.SettingsManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Web-service login shown before an upload, pre-filled with the user and password from the
 * settings. OK and Cancel run the actions set by the owner, as in UploadProgressPanel.
 */
public class LoginPanel extends JPanel {

    private ActionListener okAction;
    private ActionListener cancelAction;
    private final JTextField txtUser = new JTextField(20);
    private final JPasswordField txtPassword = new JPasswordField(20);

    public LoginPanel() {
        // The settings are read once, here; a change to them later does not reach a panel that
        // already exists.
        SettingsManager settings = SettingsManager.sharedInstance();
        txtUser.setText(settings.getUser());
        txtPassword.setText(settings.getPassword());

        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.add(new JLabel("User name:"));
        fields.add(txtUser);
        fields.add(new JLabel("Password:"));
        fields.add(txtPassword);

        ActionListener ok = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The field is read when the event fires, so setOkAction may be called after
                // construction; while it is null, OK and Enter do nothing.
                if (okAction != null) {
                    okAction.actionPerformed(evt);
                }
            }
        };
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(ok);
        // Enter in the password field logs in too.
        txtPassword.addActionListener(ok);
        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel likewise does nothing until setCancelAction has been called with a
                // listener.
                if (cancelAction != null) {
                    cancelAction.actionPerformed(evt);
                }
            }
        });
        // FlowLayout.RIGHT keeps OK and Cancel together at the right-hand edge, with OK first.
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);

        setLayout(new BorderLayout(0, 8));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        add(new JLabel("Log in to upload the selected lots"), BorderLayout.NORTH);
        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setOkAction(ActionListener okAction) {
        this.okAction = okAction;
    }

    public void setCancelAction(ActionListener cancelAction) {
        this.cancelAction = cancelAction;
    }

    public String getUser() {
        return txtUser.getText();
    }

    public String getPassword() {
        // JPasswordField hands back a char array, so each call builds a new String from it.
        return new String(txtPassword.getPassword());
    }
}
