/*
 * Shows a title over a four-row grid of captions and values for one tag. The constructor builds
 * the layout and then calls setTagID(null), so a new panel starts with every value blank. Each
 * later call to setTagID rewrites all four value labels from the given TagID, or blanks them all
 * on null, so no value from an earlier tag is left behind.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.Breed;
import com.zalleto.models.LFTagID;
import com.zalleto.models.TagID;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cattle passport for one tag: official number (with the BCMS check digit where the tag has one),
 * breed, sex and date of birth. Details the tag does not carry show as "Unknown".
 */
public class BCMSPassportPanel extends JPanel {

    private final JLabel lblOfficialNumber = new JLabel();
    private final JLabel lblBreed = new JLabel();
    private final JLabel lblSex = new JLabel();
    private final JLabel lblDateOfBirth = new JLabel();

    public BCMSPassportPanel() {
        JLabel title = new JLabel("Cattle Passport");
        title.setFont(new Font("DejaVu Sans", 1, 18));

        // Four rows of two columns; GridLayout fills left to right, row by row, so each addRow
        // call must put its caption before its value, and the rows appear in call order.
        JPanel fields = new JPanel(new GridLayout(4, 2, 10, 6));
        addRow(fields, "Official number", lblOfficialNumber);
        addRow(fields, "Breed", lblBreed);
        addRow(fields, "Sex", lblSex);
        addRow(fields, "Date of birth", lblDateOfBirth);

        setLayout(new BorderLayout(0, 10));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // Fixed size: the owning dialog is packed once, before any tag is shown.
        setPreferredSize(new Dimension(460, 190));
        add(title, BorderLayout.NORTH);
        add(fields, BorderLayout.CENTER);
        // Blank rather than "Unknown", so an empty panel looks different from a tag whose details
        // are missing.
        setTagID(null);
    }

    private void addRow(JPanel panel, String caption, JLabel value) {
        JLabel label = new JLabel(caption);
        label.setFont(new Font("Lucida Grande", 0, 11));
        // The value label's font is set here, so each of the four value labels gets it from its
        // row.
        value.setFont(new Font("DejaVu Sans", 1, 16));
        panel.add(label);
        panel.add(value);
    }

    /**
     * Shows the given tag; null clears the panel.
     */
    public void setTagID(TagID id) {
        if (id == null) {
            lblOfficialNumber.setText("");
            lblBreed.setText("");
            lblSex.setText("");
            lblDateOfBirth.setText("");
            return;
        }
        lblOfficialNumber.setText(id.getOfficialNumber(true));

        Breed breed = id.getBreed();
        if (breed == null) {
            lblBreed.setText("Unknown");
        } else {
            // Shown as the breed name with its code in brackets after it.
            lblBreed.setText(breed.getName() + " (" + breed.getCode() + ")");
        }

        LFTagID.Sex sex = id.getSex();
        if (sex == LFTagID.Sex.MALE) {
            lblSex.setText("Male");
        } else if (sex == LFTagID.Sex.FEMALE) {
            lblSex.setText("Female");
        } else {
            lblSex.setText("Unknown");
        }

        if (id.getDateOfBirth() == null) {
            lblDateOfBirth.setText("Unknown");
        } else {
            // Day and month are zero-padded to two digits and the year has four, separated by
            // slashes; a new formatter is made on each call.
            lblDateOfBirth.setText(new SimpleDateFormat("dd/MM/yyyy").format(id.getDateOfBirth()));
        }
    }
}
