package com.zalleto.desktop.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.text.JTextComponent;

/**
 * On-screen digit keypad for touch screens. Its keys type into whichever text field has the
 * keyboard focus: the pad's window never takes the focus, so the field keeps it while the pad is
 * used. The window is built on first use, so a pad can be created without a display (callers
 * build pads eagerly); setVisible, getWidth and setLocation act on that window.
 */
public class NumberPad {

    protected static final String BACK = "Back";
    protected static final String CLEAR = "Clear";
    protected static final String SPACE = "Space";

    private static final String[][] DIGITS = {
        {"7", "8", "9"}, {"4", "5", "6"}, {"1", "2", "3"}, {CLEAR, "0", BACK}};

    private final Window owner;
    private final String[][] rows;
    private JWindow window;

    public NumberPad() {
        this(null, DIGITS);
    }

    /**
     * A pad owned by the given window, so a modal dialog that owns it does not block it.
     */
    NumberPad(Window owner) {
        this(owner, DIGITS);
    }

    /**
     * A pad with the given rows of keys. Each key types its first character, except BACK, CLEAR
     * and SPACE.
     */
    protected NumberPad(Window owner, String[][] rows) {
        this.owner = owner;
        this.rows = rows;
    }

    Window getOwner() {
        return owner;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            getWindow().setVisible(true);
        } else if (window != null) {
            window.setVisible(false);
        }
    }

    public int getWidth() {
        return getWindow().getWidth();
    }

    public void setLocation(Point p) {
        getWindow().setLocation(p);
    }

    /**
     * Hides the pad and frees its window; a later call builds a new one.
     */
    void dispose() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }

    private JWindow getWindow() {
        if (window == null) {
            window = new JWindow(owner);
            window.setFocusableWindowState(false);
            if (owner == null) {
                window.setAlwaysOnTop(true);
            }
            JPanel panel = new JPanel(new GridLayout(rows.length, 1, 3, 3));
            panel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3));
            for (String[] row : rows) {
                JPanel keys = new JPanel(new GridLayout(1, row.length, 3, 3));
                for (String key : row) {
                    keys.add(createKey(key));
                }
                panel.add(keys);
            }
            window.setContentPane(panel);
            window.pack();
        }
        return window;
    }

    private JButton createKey(final String key) {
        JButton button = new JButton(key);
        button.setFocusable(false);
        button.setMargin(new Insets(2, 2, 2, 2));
        button.setFont(new Font("DejaVu Sans", 1, key.length() > 1 ? 12 : 18));
        button.setPreferredSize(new Dimension(key.length() > 1 ? 70 : 56, 56));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                press(key);
            }
        });
        return button;
    }

    /**
     * Types the key into the focused text field as key events, so the field's key listeners and
     * document filters apply as they do to the keyboard.
     */
    private void press(String key) {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (!(c instanceof JTextComponent) || !c.isEnabled() || !((JTextComponent) c).isEditable()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        JTextComponent field = (JTextComponent) c;
        long now = System.currentTimeMillis();
        if (CLEAR.equals(key)) {
            field.setText("");
        } else if (BACK.equals(key)) {
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_BACK_SPACE, '\b'));
        } else {
            char ch = SPACE.equals(key) ? ' ' : key.charAt(0);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, ch));
        }
    }
}
