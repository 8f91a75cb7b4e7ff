/*
 * Input is checked by a DocumentFilter that the constructor puts on the field's document; both
 * insert and replace pass the new text through isDigits. Deletions go through remove, which the
 * filter does not override, so the text can always be cleared and an empty field is possible.
 */
package com.zalleto.desktop.controls;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field that accepts digits only: typed or pasted text with any other character is refused
 * with a beep.
 */
public class IntegerTextField extends JTextField {

    /**
     * The cast relies on JTextField's default document being an AbstractDocument; a document set
     * later with setDocument would not carry this filter.
     */
    public IntegerTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DigitsFilter());
    }

    private static class DigitsFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException {
            if (isDigits(text)) {
                super.insertString(fb, offset, text, attr);
            }
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            if (isDigits(text)) {
                super.replace(fb, offset, length, text, attrs);
            }
        }

        /**
         * A null text counts as digits, so the call goes ahead; a minus sign or space fails, so
         * "-5" or "1 2" is refused whole, with one beep at its first bad character.
         */
        private static boolean isDigits(String text) {
            if (text == null) {
                return true;
            }
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c < '0' || c > '9') {
                    Toolkit.getDefaultToolkit().beep();
                    return false;
                }
            }
            return true;
        }
    }
}
