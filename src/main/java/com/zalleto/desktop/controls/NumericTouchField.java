package com.zalleto.desktop.controls;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Integer field for touch screens: when the number pad is switched on, a click on the editable
 * field selects its text and shows a NumberPad beside it (left of it if the pad would run off the
 * screen); the pad hides when the field loses focus.
 */
public class NumericTouchField extends IntegerTextField {

    private boolean useNumberPad = false;
    private boolean modal = false;
    private NumberPad numberPad;

    public NumericTouchField() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                showNumberPad();
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (numberPad != null) {
                    numberPad.setVisible(false);
                }
            }
        });
    }

    public void setUseNumberPad(boolean useNumberPad) {
        this.useNumberPad = useNumberPad;
        if (!useNumberPad && numberPad != null) {
            numberPad.setVisible(false);
        }
    }

    /**
     * Set when the field sits in a modal dialog: the pad is then owned by the field's window, so
     * the dialog does not block it. Otherwise the pad is a free window kept on top.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    private void showNumberPad() {
        if (!useNumberPad || !isEditable() || !isEnabled() || !isShowing()) {
            return;
        }
        Window owner = modal ? SwingUtilities.getWindowAncestor(this) : null;
        if (numberPad == null || numberPad.getOwner() != owner) {
            if (numberPad != null) {
                numberPad.dispose();
            }
            numberPad = new NumberPad(owner);
        }
        selectAll();
        Point p = getLocationOnScreen();
        int x = p.x + getWidth();
        if (x + numberPad.getWidth() > Toolkit.getDefaultToolkit().getScreenSize().width) {
            x = p.x - numberPad.getWidth();
        }
        numberPad.setLocation(new Point(x, p.y));
        numberPad.setVisible(true);
    }
}
