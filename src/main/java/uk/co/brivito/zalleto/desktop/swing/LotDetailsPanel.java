/*
 * Shows and edits one Lot in a six-by-three grid of labels and inputs, with a close button and a
 * Complete/Edit button. The inner Controller keeps the widgets and the bound Lot in step in both
 * directions. bind() copies the lot's values into the widgets, hooks focus, value and item
 * listeners that write edits back through commitComponent(), and registers itself with the lot so
 * that model changes refresh the widgets. Which widgets are editable follows the lot's completed
 * and uploaded flags and what the chosen movement type requires. In touch-screen mode, clicking
 * the lot number or a numeric field pops up a shared alphanumeric or number pad beside it.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.controls.IntegerTextField;
import com.zalleto.desktop.controls.NumberPad;
import com.zalleto.desktop.controls.NumericTouchField;
import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;
import com.zalleto.models.MovementType;
import com.zalleto.settings.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.layout.GroupLayout;

public class LotDetailsPanel extends JPanel {
    /**
     * Decides whether clicks on input fields pop up the on-screen pads. It is read once in the
     * constructor from the touch-screen setting, so a later change to the setting does not affect
     * a panel that already exists.
     */
    private boolean useNumPad = false;
    /**
     * Package-visible so that callers can bind a Lot. The Complete button and every commit
     * listener act on this controller's bound lot.
     */
    final Controller controller;
    
    /** Creates new form LotDetailsPanel */
    public LotDetailsPanel() {
        // initComponents() must run first, because every widget used below is created there,
        // including the one cast to NumericTouchField. The numberPad and alphaNumericPad fields
        // already exist at this point because field initializers run before the constructor body.
        initComponents();
        controller = new Controller();
        try {
            // If reading the setting fails for any reason, the pads stay off and construction
            // carries on.
            useNumPad = SettingsManager.sharedInstance().getTouchScreenUI();
        } catch (Exception ex) {
            useNumPad = false;
        }        
        // The field is declared as IntegerTextField, but initComponents() creates a
        // NumericTouchField, so this cast holds. The field gets the same pad flag as the panel.
        NumericTouchField nf = (NumericTouchField)this.txtActualNumberInLot;
        nf.setUseNumberPad(useNumPad);
        
        this.txtLotNumber.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
                // Once the text holds 10 or more characters, each further typed character is
                // consumed, so keyboard entry stops at 10 and a selection can't be overtyped at
                // that length. Text set through setText, as bind() and lotFieldChanged() do, is
                // not limited here.
                if ((txtLotNumber.getText().length() >= 10) &&
                    (!e.isActionKey()))
                {                
                    e.consume();
                }
            }
            
            public void keyPressed(KeyEvent e) 
            {
            }

            public void keyReleased(KeyEvent e) 
            {
            }
        });
        
        this.addAncestorListener(new AncestorListener()
        {
          public void ancestorAdded(AncestorEvent event)
          {
              // Runs each time the panel joins a displayed hierarchy. Selecting the whole lot
              // number means the first keystrokes replace it.
              txtLotNumber.requestFocusInWindow();
              txtLotNumber.selectAll();
          }
          
          public void ancestorRemoved(AncestorEvent event)
          {
          }
          
          public void ancestorMoved(AncestorEvent event)
          {
          }
        });
        
        txtDate.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                // The text is parsed with its own pattern rather than read as the field's
                // formatted value. Returning false keeps focus in the field, and the beep signals
                // the rejection.
                JFormattedTextField field = (JFormattedTextField)input;
                SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy");
                boolean returnValue = true;
                try
                {
                    Date d = f.parse(field.getText());
                    returnValue = validateDateRange(d);
                }
                catch (ParseException ex)
                {
                    returnValue = false;
                }
                if (!returnValue)
                {
                    LotDetailsPanel.this.getToolkit().beep();
                }
                return returnValue;
            }
            
            private boolean validateDateRange(Date d)
            {
                // Accepts a date strictly after the moment 100 days ago and no later than now.
                // Parsed dates fall at midnight, so today's date passes and a date 99 days back
                // passes. A date exactly 100 days back fails, because its midnight lies before the
                // current time of day on that day.
                Calendar today = Calendar.getInstance();
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DAY_OF_MONTH, -100);
                
                return ((d.compareTo(start.getTime()) > 0) && 
                    (d.compareTo(today.getTime()) <= 0));
            }
        });
        
        // The lot number gets the alphanumeric pad and the actual-number field gets the number
        // pad. The three holding fields bind their inner text fields, which are also what
        // commitComponent() compares against.
        this.bindAlphaNumericPad(this.txtLotNumber);
        this.bindNumericPad(this.txtSourceLocation.getTextField());
        this.bindNumericPad(this.txtReadLocation.getTextField());
        this.bindNumericPad(this.txtDestinationLocation.getTextField());      
        this.bindNumericPad(this.txtActualNumberInLot);
      
        SettingsManager settingsManager = SettingsManager.sharedInstance();
        // The content area is not filled, so only the cross icon shows.
        this.jButton1.setContentAreaFilled(false);
        // The Complete button is shown only when its UI option is set.
        if (!settingsManager.isUIOptionSet(SettingsManager.UI_LOT_COMPLETE_BUTTON))
        {
            this.btnComplete.setVisible(false);
        }
    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        this.lblLotNumber = new JLabel();
        this.lblDate = new JLabel();        
        this.jPanel1 = new JPanel();
        this.lblMovementType = new JLabel();
        this.jButton1 = new JButton();
        this.txtLotNumber = new JTextField();
        this.txtDate = new JFormattedTextField();
        this.cmbMovementType = new JComboBox();
        this.lblSourceLocation = new JLabel();
        this.lblReadLocation = new JLabel();
        this.lblDestinationLocation = new JLabel();
        this.txtSourceLocation = new HoldingNumberField();
        this.txtReadLocation = new HoldingNumberField();
        this.txtDestinationLocation = new HoldingNumberField();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jPanel4 = new JPanel();
        this.txtActualNumberInLot = new NumericTouchField();
        this.txtTagsRead = new JTextField();
        this.btnComplete = new JButton();
        
        this.setFont(new Font("Lucida Grande", 0, 11));     
        // Six rows of three equal cells are filled left to right in the order of the add() calls
        // below. Row one holds labels; row two holds lot number, date and movement type; row three
        // holds labels; row four holds the three holding fields; row five holds labels and a
        // filler; row six holds actual number, tags read and the Complete button. Moving any add()
        // call shifts every later widget into a different cell.
        this.setLayout(new GridLayout(6, 3, 10, 0));
        
        this.lblLotNumber.setFont(new Font("Lucida Grande", 0, 11));
        this.lblLotNumber.setText("Lot number");    
        this.add(this.lblLotNumber);
        
        this.lblDate.setFont(new Font("Lucida Grande", 0, 11));
        this.lblDate.setText("Date");       
        this.add(this.lblDate);
        
        // jPanel1 sits in the third cell of the first row and pairs the movement-type label with
        // the close button.
        this.jPanel1.setFont(new Font("DejaVu Sans", 0, 11));
        this.jPanel1.setMinimumSize(new Dimension(100, 14));
        this.jPanel1.setPreferredSize(new Dimension(144, 14));
        
        this.lblMovementType.setFont(new Font("Lucida Grande", 0, 11));
        this.lblMovementType.setText("Movement Type:");
        
        this.jButton1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        this.jButton1.setIcon(new ImageIcon(getClass().getResource("/uk/co/brivito/zalleto/desktop/resources/icons/bullet_cross.png")));
        this.jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        this.jButton1.setOpaque(true);
        this.jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) 
            {
                jButton1ActionPerformed(evt);
            }
        });
        
        GroupLayout jPanel1Layout =
            new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        
        // The label keeps a preferred width of 109 (-2 is the layout's preferred-size marker). The
        // gap starts at 19 and may grow without bound, which pushes the close button to the right
        // edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(
                GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(this.lblMovementType,
                    -2,
                    109,
                    -2).addPreferredGap(
                    0,
                    19,
                    Short.MAX_VALUE).add(this.jButton1))
                    );
            
        // Label and button share a baseline at a fixed height of 33, and a growable gap below them
        // absorbs any extra cell height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(
                GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(
                    GroupLayout.BASELINE)
                    .add(this.lblMovementType,
                        -2,
                        33,
                        -2).add(this.jButton1,
                        -2,
                        33,
                        -2)).addContainerGap(-1,
                    Short.MAX_VALUE)));
                
        this.add(this.jPanel1);
        this.txtLotNumber.setFont(new Font("DejaVu Sans", 1, 18));
        this.add(this.txtLotNumber);
        
        // The field displays and commits its value with two-digit day and month. The input
        // verifier set in the constructor parses the text with a looser pattern.
        this.txtDate.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(new SimpleDateFormat("dd/MM/yyyy"))));
        this.txtDate.setFont(new Font("DejaVu Sans", 1, 18));
        this.add(this.txtDate);
        
        this.cmbMovementType.setFont(new Font("DejaVu Sans", 1, 18));
        // The items are MovementType objects, so getSelectedItem() can be cast back to
        // MovementType, and setSelectedItem() with a lot's type selects an equal entry.
        this.cmbMovementType.setModel(new DefaultComboBoxModel(MovementType.all()));
        this.add(this.cmbMovementType);
        
        this.lblSourceLocation.setFont(new Font("Lucida Grande", 0, 11));
        this.lblSourceLocation.setText("From Holding");
        this.add(this.lblSourceLocation);
        
        this.lblReadLocation.setFont(new Font("Lucida Grande", 0, 11));
        this.lblReadLocation.setText("Read Location");
        this.add(this.lblReadLocation);
        
        this.lblDestinationLocation.setFont(new Font("Lucida Grande", 0, 11));
        this.lblDestinationLocation.setText("To Holding");
        this.add(this.lblDestinationLocation);
        this.add(this.txtSourceLocation);
        this.add(this.txtReadLocation);
        this.add(this.txtDestinationLocation);
        
        
        this.jLabel1.setFont(new Font("Lucida Grande", 0, 11));
        this.jLabel1.setText("Actual number in lot");
        this.add(this.jLabel1);
        
        this.jLabel2.setFont(new Font("Lucida Grande", 0, 11));
        this.jLabel2.setText("Tags read");
        this.add(this.jLabel2);
        
        GroupLayout jPanel4Layout = 
          new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        
        // jPanel4 has no children. It only occupies the third cell of row five, so that the
        // actual-number field, the tag count and the Complete button land in row six.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(
                GroupLayout.LEADING).add(0, 146,
                Short.MAX_VALUE));
            
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(
                GroupLayout.LEADING).add(0, 33,
                Short.MAX_VALUE));            
        this.add(this.jPanel4);
        
        
        
        this.txtActualNumberInLot.setFont(new Font("DejaVu Sans", 1, 18));
        this.add(this.txtActualNumberInLot);
        
        // Read-only; only updateTagCounter() writes the lot's reading count here.
        this.txtTagsRead.setEditable(false);
        this.txtTagsRead.setFont(new Font("DejaVu Sans", 1, 18));
        this.add(this.txtTagsRead);
        
        this.btnComplete.setText("Complete");
        this.btnComplete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) 
            {                                          
                btnCompleteActionPerformed(evt);
            }
        });
        
        this.add(this.btnComplete);
    }
    
    private void bindNumericPad(final JTextField textField)
    {
        // All numeric fields share one numberPad, so leaving any of them hides it.
        textField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent fe) 
            {
            }
            
            public void focusLost(FocusEvent fe) 
            {
                numberPad.setVisible(false);
            }            
        });
        
        textField.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent me) 
            {
                // A click, not focus, opens the pad, and showNumPad() decides whether it actually
                // appears.
                showNumPad(textField);
            }
            
            public void mousePressed(MouseEvent me) 
            {
            }
            
            public void mouseReleased(MouseEvent me) 
            {
            }
        
            public void mouseEntered(MouseEvent me) 
            {
            }

            public void mouseExited(MouseEvent me) 
            {
            }
        });
    }
    
    private void bindAlphaNumericPad(final JTextField textField)
    {
        textField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent fe) 
            {
            }
            
            public void focusLost(FocusEvent fe) 
            {
                alphaNumericPad.setVisible(false);
            }            
        });
        
        textField.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent me) 
            {
                showAlphaNumericPad(textField);
            }
            
            public void mousePressed(MouseEvent me) 
            {
            }
            
            public void mouseReleased(MouseEvent me) 
            {
            }
        
            public void mouseEntered(MouseEvent me) 
            {
            }

            public void mouseExited(MouseEvent me) 
            {
            }
        });
    }
    
    private void btnCompleteActionPerformed(ActionEvent evt)                                            
    {
        this.controller.complete();
    }
    
    private void jButton1ActionPerformed(ActionEvent evt)
    {
        // Removes this panel from its container and validates the container, so the remaining
        // components are laid out again.
        Container parent = this.getParent();
        parent.remove(this);
        parent.validate();
    }
    
    // Variables declaration
    private NumberPad numberPad = new NumberPad();
    /**
     * Both pads are created with the panel and shared: numberPad by the four numeric fields, and
     * alphaNumericPad by the lot number field. Each pad is moved beside whichever field was
     * clicked.
     */
    private AlphaNumericPad alphaNumericPad = new AlphaNumericPad();    
    private JButton btnComplete;
    private JComboBox cmbMovementType;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JLabel lblDate;
    private JLabel lblDestinationLocation;
    private JLabel lblLotNumber;
    private JLabel lblMovementType;
    private JLabel lblReadLocation;
    private JLabel lblSourceLocation;
    /**
     * Declared as IntegerTextField; the constructor's cast needs it to be a NumericTouchField at
     * runtime.
     */
    private IntegerTextField txtActualNumberInLot;
    private JFormattedTextField txtDate;
    private HoldingNumberField txtDestinationLocation;
    private JTextField txtLotNumber;
    private HoldingNumberField txtReadLocation;
    private HoldingNumberField txtSourceLocation;
    private JTextField txtTagsRead;
    // End of variables declaration
        

    private void showNumPad(final JTextField textField) 
    {  
        // The pad shows only in touch-screen mode and for a field the user may edit, so the
        // disabled fields of a completed lot open nothing. Selecting all the text lets the pad's
        // input replace the current value.
        if (useNumPad && textField.isEditable() && textField.isEnabled()) {
            textField.setSelectionStart(0);
            textField.setSelectionEnd(textField.getText().length());
            Point p = textField.getLocationOnScreen();
            Point p2 = new Point();
            // The pad's top-left corner starts at the field's top-right corner on screen.
            p2.setLocation(p.getX() + textField.getWidth(), p.getY());
            Toolkit t = Toolkit.getDefaultToolkit();
            Dimension d = t.getScreenSize();
            // Show the pad on the left of the field when it would run off the screen
            if (d.getWidth() < (p2.getX() + numberPad.getWidth())) {
                // Example: with a screen width of 1024, a field at x 700 that is 200 wide gives x
                // 900. A 200-wide pad would end at 1100, past 1024, so it moves to x 500 and ends
                // flush with the field's left edge.
                p2.setLocation(p.getX() - (numberPad.getWidth()), p.getY());
            }
            this.numberPad.setLocation(p2);
            this.numberPad.setVisible(true);
        }
    }

    private void showAlphaNumericPad(final JTextField textField) 
    {  
        if (useNumPad && textField.isEditable() && textField.isEnabled()) {
            textField.setSelectionStart(0);
            textField.setSelectionEnd(textField.getText().length());
            Point p = textField.getLocationOnScreen();
            Point p2 = new Point();
            // Unlike the number pad, this pad is placed to the right of the field with no check
            // against the screen width.
            p2.setLocation(p.getX() + textField.getWidth(), p.getY());
            this.alphaNumericPad.setLocation(p2);
            this.alphaNumericPad.setVisible(true);
        }
    }    
    
    /**
     * Keeps one Lot and the panel's widgets in step in both directions. It registers with the lot
     * as its change listener, and bind() swaps lots by unbinding the previous one first.
     */
    class Controller implements LotChangeListener
    {
        /**
         * Null until bind() is first called. complete(), setEnabled(), commitComponent() and
         * updateTagCounter() all dereference it.
         */
        private Lot boundLot = null;
        /**
         * The listeners attached by the last bind() are kept here so that unbind() can remove
         * exactly those instances.
         */
        private FocusListener focusListener = null;
        private PropertyChangeListener propertyListener = null;
        private ItemListener itemListener = null;
        
        public Controller() 
        {
        }
        
        public void complete()
        {
            // A completed lot is reopened for editing, and an open lot is completed only if the
            // lot reports itself valid. The widgets are not updated here. They change when the lot
            // reports a COMPLETED change to lotFieldChanged(), which calls setEnabled().
            if (boundLot.isCompleted())
            {
                this.boundLot.setCompleted(false);
            }
            else if (this.boundLot.isValid())
            {
                this.boundLot.setCompleted(true);
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Please complete required fields", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        public void bind(Lot l) 
        {
            // Removes the listeners of any earlier lot first, so edits never reach two lots and
            // listeners do not pile up on the widgets.
            this.unbind();
            
            this.boundLot = l;
            // The widgets are filled before any listener is added below, so filling them does not
            // commit the same values back into the lot.
            LotDetailsPanel.this.txtLotNumber.setText(this.boundLot.getLotNumber());
            LotDetailsPanel.this.txtDate.setValue(this.boundLot.getDate());
            
            LotDetailsPanel.this.cmbMovementType.setSelectedItem(boundLot.getMovementType());
            
            LotDetailsPanel.this.txtReadLocation.setValue(boundLot.getReadLocation());
            LotDetailsPanel.this.txtSourceLocation.setValue(boundLot.getSourceLocation());
            LotDetailsPanel.this.txtDestinationLocation.setValue(boundLot.getDestinationLocation());
            // The number field is cleared when the lot has no value.
            LotDetailsPanel.this.txtActualNumberInLot.setText(this.boundLot.getActualNumberInLot() != null ? this.boundLot.getActualNumberInLot().toString() : "");
            updateTagCounter();
            
            FocusListener f = new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    // Text fields commit when focus leaves them, so a value typed into a field
                    // that still has focus is not yet in the lot.
                    commitComponent((Component) e.getSource());
                }                
            };

            LotDetailsPanel.this.txtLotNumber.addFocusListener(f);
            LotDetailsPanel.this.txtDate.addFocusListener(f);
            LotDetailsPanel.this.txtActualNumberInLot.addFocusListener(f);
            this.focusListener = f;
            
            PropertyChangeListener p = new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {
                    // Holding fields and the date commit when their formatted value changes; other
                    // property changes are ignored. The date field has this listener as well as
                    // the focus listener.
                    if (e.getPropertyName().equals("value")) {
                        commitComponent((Component) e.getSource());
                    }
                }
            };

            LotDetailsPanel.this.txtReadLocation.getTextField().addPropertyChangeListener(p);
            LotDetailsPanel.this.txtSourceLocation.getTextField().addPropertyChangeListener(p);
            LotDetailsPanel.this.txtDestinationLocation.getTextField().addPropertyChangeListener(p);
            LotDetailsPanel.this.txtDate.addPropertyChangeListener(p);
            this.propertyListener = p;
            
            ItemListener il = new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    // JComboBox fires one event for the deselected item and one for the selected
                    // item. This therefore commits twice per change, and both times it reads the
                    // current selection.
                    commitComponent((Component) e.getSource());
                }                
            };
            LotDetailsPanel.this.cmbMovementType.addItemListener(il);
            this.itemListener = il;
            
            // Enablement is computed after the listeners are attached. The controller registers
            // with the lot last.
            this.setEnabled();
            l.addLotChangeListener(this);
        }
        
        protected void setEnabled()
        {
            // Fields are editable only while the lot is neither completed nor uploaded. The button
            // reads Edit on a completed lot and stays usable until the lot is uploaded.
            boolean enabled = !this.boundLot.isCompleted() &&
                !this.boundLot.isUploaded();
            
            if (!this.boundLot.isCompleted())
            {
                LotDetailsPanel.this.btnComplete.setText("Complete");
            }
            else
            {
                LotDetailsPanel.this.btnComplete.setText("Edit");
            }
            
            LotDetailsPanel.this.txtLotNumber.setEnabled(enabled);     
            LotDetailsPanel.this.txtDate.setEnabled(enabled);
            LotDetailsPanel.this.cmbMovementType.setEnabled(enabled);            
            LotDetailsPanel.this.txtReadLocation.setEnabled(enabled);
            LotDetailsPanel.this.txtSourceLocation.setEnabled(enabled);
            LotDetailsPanel.this.txtDestinationLocation.setEnabled(enabled);
            LotDetailsPanel.this.txtActualNumberInLot.setEnabled(enabled);
            
            LotDetailsPanel.this.btnComplete.setEnabled(!this.boundLot.isUploaded());

            
            // The three holding fields end up enabled only when editing is allowed and the
            // selected movement type requires them, which overrides the value set above. With no
            // selection, all three are disabled. Example: a type that needs only a read location
            // leaves From Holding and To Holding disabled.
            MovementType t = (MovementType)LotDetailsPanel.this.cmbMovementType.getSelectedItem();
            
            if (t != null && enabled)
            {
                this.setReadLocationEnabled(t.isReadLocationRequired());
                this.setSourceLocationEnabled(t.isSourceLocationRequired());
                this.setDestinationLocationEnabled(t.isDestinationLocationRequired());
            }
            else
            {
                this.setReadLocationEnabled(false);
                this.setSourceLocationEnabled(false);
                this.setDestinationLocationEnabled(false);
            }
        }
        
        public void unbind()
        {
            if (boundLot != null)
            {
                // The listener fields are not cleared, so a later unbind() repeats the removals.
                // Removing a listener that is not registered has no effect in Swing.
                this.boundLot.removeLotChangeListener(this);
            }
            if (this.focusListener != null)
            {
                LotDetailsPanel.this.txtLotNumber.removeFocusListener(this.focusListener);
                LotDetailsPanel.this.txtDate.removeFocusListener(this.focusListener);
                LotDetailsPanel.this.txtActualNumberInLot.removeFocusListener(this.focusListener);
            }
            if (this.propertyListener != null)
            {
                LotDetailsPanel.this.txtReadLocation.getTextField().removePropertyChangeListener(this.propertyListener);
                LotDetailsPanel.this.txtSourceLocation.getTextField().removePropertyChangeListener(this.propertyListener);
                LotDetailsPanel.this.txtDestinationLocation.getTextField().removePropertyChangeListener(this.propertyListener);
                LotDetailsPanel.this.txtDate.removePropertyChangeListener(this.propertyListener);
            }
            if (this.itemListener != null)
            {
                LotDetailsPanel.this.cmbMovementType.removeItemListener(this.itemListener);
            }
        }

        public void lotFieldChanged(LotFieldChangeEvent lfce) 
        {
            // Each field change from the lot is copied into its widget, and event types not listed
            // here are ignored. For the date and the movement type, setting the widget to a
            // different value fires its listener, which commits the value back into the lot.
            if (lfce.type == LotFieldChangeEvent.LOT_NUMBER)
            {
                LotDetailsPanel.this.txtLotNumber.setText((String)lfce.newVal);
            }
            else if (lfce.type == LotFieldChangeEvent.DATE)
            {
                LotDetailsPanel.this.txtDate.setValue(lfce.newVal);
            }
            else if (lfce.type == LotFieldChangeEvent.MOVEMENT_TYPE)
            {
                LotDetailsPanel.this.cmbMovementType.setSelectedItem(lfce.newVal);
            }
            else if (lfce.type == LotFieldChangeEvent.READ_LOCATION)
            {
                LotDetailsPanel.this.txtReadLocation.setValue(lfce.newVal);
            }
            else if (lfce.type == LotFieldChangeEvent.FROM_LOCATION)
            {
                LotDetailsPanel.this.txtSourceLocation.setValue(lfce.newVal);
            }
            else if (lfce.type == LotFieldChangeEvent.TO_LOCATION)
            {
                LotDetailsPanel.this.txtDestinationLocation.setValue(lfce.newVal);
            }
            else if (lfce.type == LotFieldChangeEvent.ACTUAL_NUMBER)
            {
                // Null clears the field, as bind() does.
                LotDetailsPanel.this.txtActualNumberInLot.setText(lfce.newVal != null ? lfce.newVal.toString() : "");
            }
            else if (lfce.type == LotFieldChangeEvent.COMPLETED)
            {
                // Completing or reopening re-runs setEnabled(), which locks or unlocks the fields
                // and relabels the button.
                this.setEnabled();
            }
        }

        public void lotReadingAdded(LotReadingAddedEvent lrae) 
        {
            this.updateTagCounter();
        }

        public void lotReadingsCleared(LotReadingsClearedEvent lrce) 
        {
            this.updateTagCounter();
        }

        
        private void commitComponent(Component c)
        {
            // Routes by identity against the widget that raised the event. For holding fields,
            // that widget is the inner text field returned by getTextField().
            if (c == LotDetailsPanel.this.txtLotNumber)
            {
                boundLot.setLotNumber(LotDetailsPanel.this.txtLotNumber.getText());
            }
            else if (c == LotDetailsPanel.this.txtDate)
            {
                boundLot.setDate((Date)LotDetailsPanel.this.txtDate.getValue());
            }
            else if (c == LotDetailsPanel.this.cmbMovementType)
            {
                MovementType t = (MovementType)LotDetailsPanel.this.cmbMovementType.getSelectedItem();
                boundLot.setMovementType(t);
                // A new movement type can change which holding fields are required, so enablement
                // is recomputed.
                this.setEnabled();
            }            
            else if (c == LotDetailsPanel.this.txtReadLocation.getTextField())
            {
                boundLot.setReadLocation((Holding)LotDetailsPanel.this.txtReadLocation.getValue());
            }
            else if (c == LotDetailsPanel.this.txtSourceLocation.getTextField())
            {
                boundLot.setSourceLocation((Holding)LotDetailsPanel.this.txtSourceLocation.getValue());
            }
            else if (c ==  LotDetailsPanel.this.txtDestinationLocation.getTextField())
            {
                boundLot.setDestinationLocation((Holding)LotDetailsPanel.this.txtDestinationLocation.getValue());
            }            
            else if (c == LotDetailsPanel.this.txtActualNumberInLot)
            {
                try
                {
                    // Any text that is not a whole int stores null. Examples: 42 stores 42, while
                    // an empty field, 4.5 or 99999999999 (beyond int range) all throw and store
                    // null.
                    boundLot.setActualNumberInLot(Integer.parseInt(LotDetailsPanel.this.txtActualNumberInLot.getText()));
                }
                catch (NumberFormatException e)
                {
                    boundLot.setActualNumberInLot(null);
                }
            }
        }
        
        private void setReadLocationEnabled(boolean enabled)
        {
            LotDetailsPanel.this.txtReadLocation.setEnabled(enabled);
        }
        
        private void setSourceLocationEnabled(boolean enabled)
        {
            LotDetailsPanel.this.txtSourceLocation.setEnabled(enabled);
        }        
        
        private void setDestinationLocationEnabled(boolean enabled)
        {
            LotDetailsPanel.this.txtDestinationLocation.setEnabled(enabled);
        }
        
        private void updateTagCounter()
        {
            // Shows the lot's reading count. It runs on bind and whenever a reading is added or
            // all readings are cleared.
            LotDetailsPanel.this.txtTagsRead.setText(String.valueOf(this.boundLot.countReadings()));
        }
    }
}
