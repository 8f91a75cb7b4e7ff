package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.controls.NumberPad;

/**
 * On-screen keyboard (digits, capital letters, "-" and "/") for touch screens. Like NumberPad it
 * types into the focused text field without taking the focus, and builds its window on first use.
 */
public class AlphaNumericPad extends NumberPad {

    private static final String[][] KEYS = {
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
        {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
        {"A", "S", "D", "F", "G", "H", "J", "K", "L", "-"},
        {"Z", "X", "C", "V", "B", "N", "M", "/", BACK},
        {CLEAR, SPACE}};

    public AlphaNumericPad() {
        super(null, KEYS);
    }
}
