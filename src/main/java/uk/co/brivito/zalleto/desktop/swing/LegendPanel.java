package uk.co.brivito.zalleto.desktop.swing;

import java.awt.Font;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Key to the lot icons used by LotTree and LotHistoryPaneItem: open and completed lots, and the
 * Lot upload states (1 uploaded, 3 uploading, 2 failed, 5 updating).
 */
public class LegendPanel extends JPanel {

    private static final String ICONS = "/uk/co/brivito/zalleto/desktop/resources/icons/";

    public LegendPanel() {
        setLayout(new GridLayout(0, 2, 4, 2));
        setBorder(BorderFactory.createTitledBorder("Key"));
        addEntry("table.png", "Open");
        addEntry("tick.png", "Completed");
        addEntry("transmit_go.png", "Uploading");
        addEntry("transmit.png", "Uploaded");
        addEntry("transmit_edit.png", "Updating");
        addEntry("error.png", "Upload failed");
    }

    private void addEntry(String icon, String text) {
        JLabel label = new JLabel(text);
        // A missing icon leaves the text alone rather than failing the whole tree.
        URL url = LegendPanel.class.getResource(ICONS + icon);
        if (url != null) {
            label.setIcon(new ImageIcon(url));
        }
        label.setFont(new Font("Lucida Grande", 0, 11));
        add(label);
    }
}
