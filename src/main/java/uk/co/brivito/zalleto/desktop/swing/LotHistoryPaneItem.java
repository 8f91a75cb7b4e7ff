package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A user interface representation of a {@link Lot}. It shows some basic
 * parameters about the lot and provides some functionality for editing them.
 * 
 */
public class LotHistoryPaneItem extends JPanel implements LotChangeListener {
    
    /** The {@link Lot} represented by this {@link LotHistoryPaneItem} */
    private Lot lot = null;

    /** The {@link LotHistoryPane} containing this <code>LotHistoryPaneItem</code> */
    private LotHistoryPane lotHistoryPane = null;
    
    /**
     * Constructor.
     */
    public LotHistoryPaneItem() {
        initComponents();
        // Clears the colour set in initComponents so an unfocused item shows its parent's
        // background. setFocus(true) sets the same colour back.
        setBackground(null);
        // When the item is added to the pane, the lot number field asks for focus. Through the
        // focus listener, this makes the newest lot the focused item.
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                txtLotNumber.requestFocusInWindow();
            }

            public void ancestorRemoved(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }
        });
        setupFocusListener(txtLotNumber);
        setupFocusListener(txtHeadCount);
    }
    
    /**
     * Returns the {@link Lot} this <code>LotHistoryPaneItem</code> represents.
     * @return the represented lot
     */
    public Lot getLot() {
        return lot;
    }
    
    /**
     * Set the parent {@link LotHistoryPane} within which this <code>LotHistoryPaneItem</code> 
     * is drawn.
     * @param pane the parent in which this <code>LotHistoryPaneItem</code> is drawn
     */
    public void setLotHistoryPane(LotHistoryPane pane) {
        this.lotHistoryPane = pane;
    }

    /**
     * Set the {@link Lot} represented by this <code>LotHistoryPaneItem</code>.
     * @param lot the Lot to represent
     */
    public void setLot(final Lot lot) {
        this.lot = lot;
        // lot must not be null; it is dereferenced here at once.
        txtLotNumber.setText(lot.getLotNumber());

        // A null head count leaves the field empty, and committing an empty field stores 0.
        if (lot.getActualNumberInLot() != null) {
            txtHeadCount.setText(lot.getActualNumberInLot().toString());
        }
        
        lblReads.setText(String.format("%d", lot.countReadings()));
        lblLotIcon.setIcon(iconForLot(lot));
        
        // From here on the item listens to its lot, so reading and field events update the labels.
        lot.addLotChangeListener(this);
    }
    
    /**
     * Returns the {@link JTextField} used to hold the lot number on this
     * <code>LotHistoryPaneItem</code>.
     * @return the lot number field
     */
    public JTextField getLotNumberField() {
        return txtLotNumber;
    }
    
    /**
     * Defines the layout and properties of the widgets comprising this 
     * <code>LotHistoryPaneItem</code>.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        txtLotNumber = new JTextField();
        jLabel2 = new JLabel();
        txtHeadCount = new JTextField();
        jLabel3 = new JLabel();
        txtLastTag = new JLabel();
        jLabel4 = new JLabel();
        lblLotIcon = new JLabel();
        lblReads = new JLabel();

        setBackground(new Color(170, 187, 199));
        setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        // 32767 is Short.MAX_VALUE: the parent's box layout may stretch the item across but keeps
        // it at 90 pixels tall.
        setMaximumSize(new Dimension(32767, 90));
        setPreferredSize(new Dimension(586, 90));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        jLabel1.setText("Lot number:");

        txtLotNumber.setFont(new Font("DejaVu Sans", 1, 18)); // NOI18N
        txtLotNumber.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtLotNumberFocusGained(evt);
            }
        });

        jLabel2.setText("Head count:");

        txtHeadCount.setFont(new Font("DejaVu Sans", 1, 18)); // NOI18N

        jLabel3.setText("Reads:");

        txtLastTag.setFont(new Font("DejaVu Sans", 1, 18)); // NOI18N
        txtLastTag.setText("NONE");

        jLabel4.setText("Last read:");

        // This icon is shown until setLot picks one for the lot's upload state.
        lblLotIcon.setIcon(new ImageIcon(getClass().getResource("/uk/co/brivito/zalleto/desktop/resources/icons/table.png"))); // NOI18N

        lblReads.setFont(new Font("DejaVu Sans", 1, 18)); // NOI18N
        lblReads.setText("0");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblLotIcon)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtLotNumber, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtHeadCount, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblReads, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(txtLastTag, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(44, 44, 44)
                        .addComponent(lblLotIcon))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtLotNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtHeadCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblReads)
                            .addComponent(txtLastTag)))) 
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Called when the {@link #txtLotNumber} field gains focus. Does nothing.
     * @param evt the focus event
     */
    private void txtLotNumberFocusGained(FocusEvent evt) {
    }

    /**
     * Called when the mouse is clicked within the bounds of this JPanel.
     * Does nothing.
     * @param evt the mouse event
     */
    private void formMouseClicked(MouseEvent evt) {
    }
    
    /**
     * {@inheritDoc }
     */
    public void lotFieldChanged(LotFieldChangeEvent event) {
        // Only an upload state change refreshes the icon; other types leave the display as it is.
        if (event.type == LotFieldChangeEvent.UPLOAD_STATE) {
            lblLotIcon.setIcon(iconForLot(event.lot));
        } else if (event.type == LotFieldChangeEvent.LOT_REFERENCE) {
            
        }
    }    
    
    /**
     * {@inheritDoc }
     */
    public void lotReadingAdded(LotReadingAddedEvent event) {
        // The count is read back from the lot rather than incremented, so the label shows the
        // lot's own total.
        lblReads.setText(String.format("%d", event.lot.countReadings()));
        txtLastTag.setText(event.reading.getTagID().decimalString(true));
    }
    
    /**
     * {@inheritDoc }
     */
    public void lotReadingsCleared(LotReadingsClearedEvent event) {
    }
    
    /**
     * Return the {@link Icon} which exemplifies the present upload state of the
     * specified {@link Lot}
     * @param lot the lot to pick an icon for
     */
    private Icon iconForLot(Lot lot) {
        // Order matters. States 3 and 1 are checked before completion, so a completed lot in those
        // states still shows a transmit icon. States 2 and 5 show only for lots that are not
        // completed. A null state falls through to the completed check, then to the table icon.
        Integer uploadState = lot.getUploadState();
        if (uploadState != null && uploadState.equals(Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS)){
            return new ImageIcon(LotHistoryPaneItem.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/transmit_go.png"));
        } else if (uploadState != null && uploadState.equals(Lot.UPLOAD_STATE_UPLOADED)){
            return new ImageIcon(LotHistoryPaneItem.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/transmit.png"));
        } else if (lot.isCompleted()){
            return new ImageIcon(LotHistoryPaneItem.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/tick.png"));
        } else if (uploadState != null && uploadState.equals(Lot.UPLOAD_STATE_UPLOAD_FAILED)) {
            return new ImageIcon(LotHistoryPaneItem.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/error.png"));
        } else if (uploadState != null && uploadState.equals(Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS)) {
            return new ImageIcon(LotHistoryPaneItem.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/transmit_edit.png"));
        } else {
            return new ImageIcon(LotHistoryPaneItem.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/table.png"));
        }
    }

    /**
     * Set the focus state of this <code>LotHistoryPaneItem</code>. When focussed
     * its background is highlighted; when it loses focus the background is
     * cleared and the edited values are copied into the {@link Lot}.
     * @param focus whether the item gains or loses focus
     */
    public void setFocus(final boolean focus) {
        // Runs on the event thread. The old and new values always differ, since firePropertyChange
        // sends nothing when they are equal.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (focus) {
                    if (!txtHeadCount.isFocusOwner()) {
                        txtLotNumber.requestFocusInWindow();
                    }
                    firePropertyChange("FOCUS", false, true);
                    LotHistoryPaneItem.this.setBackground(new Color(170, 187, 199));
                } else {
                    firePropertyChange("FOCUS", true, false);
                    LotHistoryPaneItem.this.setBackground(null);
                    // Edits reach the Lot only when the item loses focus.
                    commitChanges();
                }
            }
        });
    }
        
    /**
     * Copy changes from the UI into the Lot.
     */
    private void commitChanges() {
        // Integer.valueOf throws on empty, non-numeric or out-of-int-range text. Any such value is
        // stored as 0, so a blank head count becomes 0.
        lot.setLotNumber(txtLotNumber.getText());
        try {
            lot.setActualNumberInLot(Integer.valueOf(txtHeadCount.getText()));
        } catch (Exception ex) {
            lot.setActualNumberInLot(0);
        }
    }

    /**
     * Sets up the specified {@link JTextField}'s focus listener so the parent 
     * {@link LotHistoryPaneItem} can gain focus.
     * 
     * @param field the <code>JTextField</code> to target.
     */
    private void setupFocusListener(final JTextField field) {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                // getOppositeComponent() is null when focus comes from another window or from
                // nowhere, and isAncestorOf(null) is false, so that counts as entering from
                // outside. Moving between the two fields of the same item does not toggle focus,
                // so nothing is committed then.
                if (!LotHistoryPaneItem.this.isAncestorOf(event.getOppositeComponent())) {
                    setFocus(true);
                }
                
                // Deferred so the selection is made after the current focus event, when caret
                // placement from a mouse click would otherwise clear it.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        field.selectAll();
                    }
                });
            }
            
            @Override
            public void focusLost(FocusEvent event) {
                if (!LotHistoryPaneItem.this.isAncestorOf(event.getOppositeComponent())) {
                    setFocus(false);
                }
            }
        });
        
        field.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent event) {
            }

            @Override
            public void keyPressed(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_DOWN) {
                    // Up and down arrows move focus between neighbouring items in the pane's list
                    // order. lotHistoryPane is set when the item is added to the panel, before the
                    // item can receive keys.
                    lotHistoryPane.setFocusAfter(LotHistoryPaneItem.this); 
                } else if (event.getKeyCode() == KeyEvent.VK_UP) {
                    lotHistoryPane.setFocusBefore(LotHistoryPaneItem.this);
                }
            }

            @Override
            public void keyReleased(KeyEvent event) {
            }
        });
    }

    //
    // Variables declaration
    //
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel lblLotIcon;
    private JLabel lblReads;
    private JTextField txtHeadCount;
    private JLabel txtLastTag;
    private JTextField txtLotNumber;
    // End of variables declaration


}
