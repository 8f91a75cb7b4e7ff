/*
 * Builds a tab header from a close button followed by a label showing "lot number (reading
 * count)". The constructor attaches its own listener to the lot, and that listener keeps the label
 * current by rebuilding the text on the Swing event thread. Pressing the button detaches the
 * listener and asks the application's document collection to remove the lot.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import uk.co.brivito.zalleto.desktop.App;

public class LotTabPaneButtonComponent extends JPanel {

    private final Lot lot;
    private final JLabel label = new JLabel();
    private final JButton button = new LotTabButton();
    /**
     * Each callback rebuilds the label from the lot carried by the event; the text is always set
     * on the event thread.
     */
    private final LotChangeListener lotChangeListener = new LotChangeListener() {

        @Override
        public void lotFieldChanged(final LotFieldChangeEvent lfce) {
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    // The check runs inside the deferred task; field changes other than the lot
                    // number leave the label as it is.
                    if (lfce.type == LotFieldChangeEvent.LOT_NUMBER) {
                        Lot lot = lfce.lot;
                        LotTabPaneButtonComponent.this.label.setText(titleForLot(lot));
                    }
                }
            });
        }

        @Override
        public void lotReadingAdded(final LotReadingAddedEvent lrae) {
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    Lot lot = lrae.lot;
                    LotTabPaneButtonComponent.this.label.setText(
                            titleForLot(lot)
                    );
                }
            });
        }

        @Override
        public void lotReadingsCleared(final LotReadingsClearedEvent lrce) {
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    Lot lot = lrce.lot;
                    LotTabPaneButtonComponent.this.label.setText(
                            titleForLot(lot)
                    );
                }
            });
        }
    };

    public LotTabPaneButtonComponent(Lot lot) {
        // unset default FlowLayout' gaps
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.lot = lot;
        // A transparent panel lets the tab's own background show through behind the button and the
        // label.
        setOpaque(false);

        add(button);
        label.setText(titleForLot(lot));
        lot.addLotChangeListener(lotChangeListener);
        add(label);
    }

    /**
     * Any text set here is replaced by the next lot event, which rewrites the label from
     * titleForLot.
     */
    public void setTitle(String newTitle) {
        label.setText(newTitle);
    }

    private class LotTabButton extends JButton implements ActionListener {

        public LotTabButton() {
            // A 17 by 17 pixel button without fill or border, so only the icon shows.
            int size = 17;
            setPreferredSize(new Dimension(size, size));
            setContentAreaFilled(false);
            setBorderPainted(false);
            setIcon(new ImageIcon(LotTabPaneButtonComponent.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/bullet_cross.png")));
            setIconTextGap(20);
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The listener is detached before removal, so the lot stops updating this component.
            LotTabPaneButtonComponent.this.lot.removeLotChangeListener(lotChangeListener);
            App.getInstance().getDocumentCollection().remove(LotTabPaneButtonComponent.this.lot);
        }
    }

    private String titleForLot(Lot l) {
        // Same format as the tab title in `LotTabPane`, for example "A12 (3)".
        return l.getLotNumber() + " (" + l.countReadings() + ")";
    }
}
