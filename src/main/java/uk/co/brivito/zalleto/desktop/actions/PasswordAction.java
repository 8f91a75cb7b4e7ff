/*
 * Wraps another Action and forwards every property, enabled-state and listener call to it. On
 * execution it checks the settings for whether its option is password-protected. If it is, the
 * user must enter the stored UI password before the wrapped action runs; if not, the wrapped
 * action runs directly.
 */
package uk.co.brivito.zalleto.desktop.actions;

import com.zalleto.settings.SettingsManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JOptionPane;

import uk.co.brivito.zalleto.desktop.swing.UIPasswordDialog;

public class PasswordAction implements Action {

    private Action wrappedAction;
    private int option;
    
    public PasswordAction(int option, Action wrappedAction) {
        this.wrappedAction = wrappedAction;
        this.option = option;
    }

    public Object getValue(String key) {
        return wrappedAction.getValue(key);
    }

    public void putValue(String key, Object value) {
        wrappedAction.putValue(key, value);
    }

    public void setEnabled(boolean enabled) {
        wrappedAction.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return wrappedAction.isEnabled();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        wrappedAction.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        wrappedAction.removePropertyChangeListener(listener);
    }
    
    public void actionPerformed(ActionEvent ae) {
        SettingsManager settings = SettingsManager.sharedInstance();
        if(settings.isUIOptionProtected(option)) {
            UIPasswordDialog dlg = new UIPasswordDialog();
            // A modal dialog makes setVisible block until the dialog closes, so getResult below
            // reads the user's finished entry.
            dlg.setModal(true);
            dlg.setLocationRelativeTo(null);
            dlg.setTitle("Password required");
            dlg.setVisible(true);
            
            String password = settings.getUIPassword();
            String result = dlg.getResult();
            // With no result from the dialog, nothing runs and no error is shown.
            if(result != null) {
                
                // A missing stored password is treated as empty before the comparison.
                if(password == null) {
                    password = "";
                }
                
                if(result.equals(password)) {
                    wrappedAction.actionPerformed(ae);
                } else {
                    JOptionPane.showMessageDialog(null,
                        "Incorrect password", "Access denied",
                        JOptionPane.ERROR_MESSAGE, null);
                }
            }
                
        } else {
            wrappedAction.actionPerformed(ae);
        }
    }
}
