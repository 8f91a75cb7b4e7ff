package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.settings.SettingsManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class TouchScreenHelper {

	/**
	 * One pad is shared by every bound field and created when the class loads.
	 */
	private final static AlphaNumericPad alphaPad = new AlphaNumericPad();

	private static boolean useNumberPad() {
		SettingsManager s = SettingsManager.sharedInstance();
		if (s.getTouchScreenUI()) {
			return true;
		}
		return false;
	}

	/**
	 * Attaches a focus listener that shows the alpha-numeric pad when
	 * focus is gained and hides it when focus is lost.
	 * 
	 * @param textField the text field to bind the pad to
	 */
	public static void bindAlphaNumericPad(final JTextField textField) {
		textField.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent fe) {
				// The pad is hidden on any focus loss, even when the touch-screen setting is off.
				alphaPad.setVisible(false);
			}

			@Override
			public void focusGained(FocusEvent fe) {
				showNumberPad(textField);
			}
		});
	}

	private static void showNumberPad(JTextField textField) {
		if (useNumberPad()) {
			// Read-only or disabled fields never bring up the pad.
			if (textField.isEditable() && textField.isEnabled()) {
				// Select everything so the first key typed replaces the old value.
				textField.setSelectionStart(0);
				textField.setSelectionEnd(textField.getText().length());

				Point p = textField.getLocationOnScreen();
				Point p2 = new Point();
				// By default the pad is top-aligned against the field's right edge. For example,
				// with a 1024-wide screen, a field ending at x=900 and a 300-wide pad, 1200 >
				// 1024, so the pad moves to the field's x minus 300.
				p2.setLocation((p.getX() + textField.getWidth()), p.getY());
				Toolkit t = Toolkit.getDefaultToolkit();
				Dimension d = t.getScreenSize();

				// Place the pad to the left of the field if it would run off the screen
				if (d.getWidth() < p2.getX()+alphaPad.getWidth()) {
					p2.setLocation( (p.getX()-alphaPad.getWidth()), p.getY());
				}					
				alphaPad.setLocation(p2);
				alphaPad.setVisible(true);
			}
		}
	}

}
