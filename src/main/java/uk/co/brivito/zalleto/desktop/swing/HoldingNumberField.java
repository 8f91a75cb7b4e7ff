package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.Holding;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * Entry field for a holding number (CPH, "cc/ppp/hhhh"). The text is parsed with
 * Holding.forString, and nine digits typed without slashes (as on the number pad) are read as
 * cc/ppp/hhhh. Empty text means no holding; text that is no holding number reverts when the field
 * loses focus. The committed value is a Holding, reported as the text field's "value" property.
 */
public class HoldingNumberField extends JPanel {

    private final JFormattedTextField textField = new JFormattedTextField(new HoldingFormatter());

    public HoldingNumberField() {
        setLayout(new BorderLayout());
        textField.setFont(new Font("DejaVu Sans", 1, 18));
        textField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        add(textField, BorderLayout.CENTER);
    }

    public JFormattedTextField getTextField() {
        return textField;
    }

    /**
     * The committed Holding, or null when the field is empty.
     */
    public Object getValue() {
        return textField.getValue();
    }

    /**
     * Shows a Holding; a String is parsed as a holding number, and anything else clears the
     * field.
     */
    public void setValue(Object value) {
        if (value instanceof String) {
            value = Holding.forString((String) value);
        }
        textField.setValue(value instanceof Holding ? value : null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    private static class HoldingFormatter extends JFormattedTextField.AbstractFormatter {

        @Override
        public Object stringToValue(String text) throws ParseException {
            String s = text == null ? "" : text.trim();
            if (s.isEmpty()) {
                return null;
            }
            if (s.matches("[0-9]{9}")) {
                s = s.substring(0, 2) + "/" + s.substring(2, 5) + "/" + s.substring(5);
            }
            Holding h = Holding.forString(s);
            if (h == null) {
                throw new ParseException("Not a holding number: " + text, 0);
            }
            return h;
        }

        @Override
        public String valueToString(Object value) {
            if (value instanceof Holding) {
                return ((Holding) value).getCPH();
            }
            return "";
        }
    }
}
