/*
 * Shows the readings of one lot in a table, newest first, below optional details and summary
 * panels, and feeds a passport panel shown in a floating dialog. The inner Controller is both the
 * lot's change listener and the table's model. setLot hands it the lot; it forwards the lot to the
 * details and summary panels, installs itself as the table model and turns lot events into table
 * events. Table selection, double-clicks and new readings all go through refreshPassportPanel,
 * which maps a table row back to a reading. The column set depends on a decimal-display setting
 * that is read once, when the Controller is created.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.LFTagID;
import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.models.UHFTagID;
import com.zalleto.settings.SettingsManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;

 public class LotPanel extends JPanel {

 private JPopupMenu popupMenu;
 private LotPanel.Controller controller;

 /**
  * Renders String cells and paints any cell whose value is "MANUAL ENTRY" pink. JTable picks it
  * for every column whose model class is String, which in the decimal layout means columns 0 to 5.
  */
 private static class HighlightTableCellRenderer extends DefaultTableCellRenderer
 {
    private final Color HIGHLIGHT_COLOR = Color.PINK;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Unselected cells that are not manual entries get a white background and black text.
        // Selected ones keep the selection colours the superclass set.
        if (value != null && value instanceof String && value.equals("MANUAL ENTRY"))
        {
            if (isSelected)
            {
                // Mixes pink into the selection background by XOR of the packed RGB values. The
                // alpha bytes of the two opaque colours cancel, but the Color(int) constructor
                // treats the result as opaque anyway. XOR with black, whose colour bits are all
                // zero, leaves the foreground's red, green and blue as they were.
                comp.setBackground(new Color(HIGHLIGHT_COLOR.getRGB() ^ comp.getBackground().getRGB()));
                comp.setForeground(new Color(Color.BLACK.getRGB() ^ comp.getForeground().getRGB()));
            }
            else
            {
                comp.setBackground(HIGHLIGHT_COLOR);
                comp.setForeground(Color.BLACK);
            }
        }
        else
        {
            if (!isSelected)
            {
                comp.setBackground(Color.WHITE);
                comp.setForeground(Color.BLACK);
            }
        }

        return comp;
    }
    }

    /**
     * Created once per LotPanel and reused for every reading shown. The dialog only becomes
     * visible on a double-click.
     */
    private JDialog passportDialog = new JDialog();
    private BCMSPassportPanel passportPanel = new BCMSPassportPanel();
    /**
     * Creates new form LotPanel
     */
    public LotPanel() {
    initComponents();

    this.controller = new Controller();

    // The panel is added before pack so the dialog sizes itself to the panel. With resizing turned
    // off, it keeps that size.
    this.passportDialog.add(this.passportPanel);
    this.passportDialog.pack();
    this.passportDialog.setAlwaysOnTop(true);
    this.passportDialog.setResizable(false);
    this.passportDialog.setLocationRelativeTo(null); // centre on screen

    // Every selection change, including clearing the selection, pushes the selected or latest
    // reading's tag to the passport panel. This lets an open dialog follow the table.
    this.jTable1.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    refreshPassportPanel();
                }
            });


    this.jTable1.addMouseListener(
            new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    if (e.getClickCount() == 2)
                    {
                        // The press of the double-click has already selected the clicked row. id
                        // is null only when nothing is selected and the lot has no readings.
                        TagID id = refreshPassportPanel();

                        // The passport panel is refreshed on every double-click, but the dialog is
                        // only shown for cattle.
                        if (id != null && id.getSpeciesCode() == LFTagID.SPECIES_CATTLE)
                        {
                            passportDialog.setVisible(true);
                        }
                    }
                }
            });

    /*
     * Hide panels according to the UI options setting
     */
    SettingsManager s = SettingsManager.sharedInstance();
    int settings = s.getUIOptions();

    // The lot form option keeps the details panel and the lot summary option keeps the summary
    // panel. A clear bit removes the panel that initComponents added, so this check must run after
    // initComponents.
    if ((settings & SettingsManager.UI_LOT_FORM) == 0)
    {
        this.remove(this.lotDetailsPanel1);
    } // details panel
    if ((settings & SettingsManager.UI_LOT_SUMMARY) == 0)
    {
        this.remove(this.lotSummaryPanel1);
    } // summary panel

    // Installed for String.class only, so it is not used for columns whose class is TagID or Date.
    this.jTable1.setDefaultRenderer(String.class, new HighlightTableCellRenderer());
    }

    /**
     * Maps the selected row to the reading it shows, sends that reading's tag to the passport
     * panel and returns the tag. Rows are in reverse order, so with 5 readings row 0 is reading 4
     * and row 4 is reading 0. With no selection it uses the newest reading. On an empty lot it
     * returns null and leaves the panel as it was. A lot must be bound first.
     */
    private TagID refreshPassportPanel()
{
    int row = this.jTable1.getSelectedRow();

    if (row != -1)
    {
        // there's a selected row
        TagReading r = this.getLot().getReadingAt((this.getLot().countReadings() - 1) - row);
        TagID id = r.getTagID();
        this.passportPanel.setTagID(id);
        return id;
    }
    else
    {
        // no row selected, use the latest reading
        if (this.getLot().countReadings() == 0)
        {
            return null;
        }
        TagReading r = this.getLot().getReadingAt((this.getLot().countReadings() - 1));
        TagID id = r.getTagID();
        this.passportPanel.setTagID(id);
        return id;
    }
}

/**
 * Connect the provided Lot model to this view.
 * @param l The lot to bind to the view
 */
public void setLot(Lot l)
{
    // Listener registration, the table model and column setup all happen in Controller.bind, which
    // detaches any previous lot first.
    this.controller.bind(l);
}

public Lot getLot()
{
    // Null until setLot has been called.
    return this.controller.boundLot;
}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
        private void initComponents() {

    // Builds three stacked sections in order: details, summary, then the scrolling table. The
    // constructor may later remove the first two.
    lotDetailsPanel1 = new LotDetailsPanel();
    lotSummaryPanel1 = new LotSummaryPanel();
    jPanel1 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();

    // The page-axis BoxLayout stacks children top to bottom. The 32767 maximum widths with fixed
    // heights of 204 and 125 let the upper panels stretch sideways only, which leaves extra height
    // to the table panel.
    this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

    lotDetailsPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    lotDetailsPanel1.setMaximumSize(new Dimension(32767, 204));
    lotDetailsPanel1.setMinimumSize(new Dimension(500, 204));
    lotDetailsPanel1.setPreferredSize(new Dimension(500, 204));
    this.add(lotDetailsPanel1);

    lotSummaryPanel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    lotSummaryPanel1.setMaximumSize(new Dimension(32767, 125));
    lotSummaryPanel1.setPreferredSize(new Dimension(500, 125));

    
    this.add(lotSummaryPanel1);

    jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    // Font style 1 is Font.BOLD. It pairs with the 28-pixel row height set below.
    jTable1.setFont(new java.awt.Font("Courier New", 1, 14)); // NOI18N
    // Placeholder model with four empty rows and two columns. Controller.bind replaces it, so
    // these rows only show before a lot is bound.
    jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Tag", "Date/time"
            }
    ) {
        boolean[] canEdit = new boolean [] {
            false, false
        };

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return canEdit [columnIndex];
        }
    });
    jTable1.setRowHeight(28);
    jScrollPane1.setViewportView(jTable1);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // The scroll pane fills the panel's width and, below a container gap, its height. 494 and 154
    // are only starting sizes.
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 494, Short.MAX_VALUE)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(0, 154, Short.MAX_VALUE)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)))
    );

    this.add(jPanel1);
        }

     /**
      * Shows Date values as day/month/year and is used for the DOB column. Other values keep the
      * superclass text, which is empty for the null DOB of manual readings.
      */
     class DateCellRenderer extends DefaultTableCellRenderer
    {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Date)
        {
            String r = new SimpleDateFormat("dd/MM/yyyy").format((Date) value);
            this.setText(r);
        }

        return this;

    }

    }
     /**
      * Shows Date values as 24-hour time only, e.g. 14:05:09, dropping the day. It is used for the
      * timestamp column in either layout.
      */
     class DateTimeCellRenderer extends DefaultTableCellRenderer
    {

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Date)
        {
            String r = new SimpleDateFormat("HH:mm:ss").format((Date) value);
            this.setText(r);
        }

        return this;

    }

    }

     /**
      * Adapts the bound Lot to TableModel and listens for its changes. It holds a single table
      * listener, normally the JTable, which registers itself when bind calls setModel.
      */
     class Controller implements LotChangeListener, TableModel
{
    private boolean displayDecimal;

    Controller()
    {
        // Read once here, so a later change to the setting only affects panels created afterwards.
        // Column count, names, classes, values and the renderers set in bind all branch on it.
        this.displayDecimal = SettingsManager.sharedInstance().getDisplayDecimal();
    }

    private Lot boundLot = null;

    private TableModelListener tableListener;

    public void bind(Lot l)
    {
        // Detaching first stops the previously bound lot from sending events to this model once
        // the table shows the new lot.
        this.unbind();

        this.boundLot = l;

        // forward the call to the details panel's own controller
        LotPanel.this.lotDetailsPanel1.controller.bind(l);

       // forward the call to the summary panel
       LotPanel.this.lotSummaryPanel1.setLot(l);

       l.addLotChangeListener(this);

       // use this controller as the table's model
       LotPanel.this.jTable1.setModel(this);

       // setModel makes the JTable rebuild its columns from this model, which drops renderers and
       // widths set earlier. The column setup below must therefore follow it. Its indexes assume
       // the 8- or 2-column layout chosen by displayDecimal.
       if (displayDecimal)
       {
           LotPanel.this.jTable1.getColumnModel().getColumn(6).setCellRenderer(new DateCellRenderer());
       }

       // The timestamp is column 7 of 8 in the decimal layout and column 1 of 2 otherwise.
       LotPanel.this.jTable1.getColumnModel().getColumn(displayDecimal ? 7 : 1).setCellRenderer(new DateTimeCellRenderer());

       // Each of columns 0 to 6 gets equal minimum and maximum widths, which fixes its width. The
       // timestamp column 7 takes whatever width remains.
       if (displayDecimal)
       {
           LotPanel.this.jTable1.getColumnModel().getColumn(0).setMaxWidth(10);
           LotPanel.this.jTable1.getColumnModel().getColumn(0).setMinWidth(10);
           LotPanel.this.jTable1.getColumnModel().getColumn(1).setMaxWidth(180);
           LotPanel.this.jTable1.getColumnModel().getColumn(1).setMinWidth(180);
           LotPanel.this.jTable1.getColumnModel().getColumn(2).setMaxWidth(50);
           LotPanel.this.jTable1.getColumnModel().getColumn(2).setMinWidth(50);
           LotPanel.this.jTable1.getColumnModel().getColumn(3).setMaxWidth(150);
           LotPanel.this.jTable1.getColumnModel().getColumn(3).setMinWidth(150);
           LotPanel.this.jTable1.getColumnModel().getColumn(4).setMaxWidth(50);
           LotPanel.this.jTable1.getColumnModel().getColumn(4).setMinWidth(50);
           LotPanel.this.jTable1.getColumnModel().getColumn(5).setMaxWidth(50);
           LotPanel.this.jTable1.getColumnModel().getColumn(5).setMinWidth(50);
           LotPanel.this.jTable1.getColumnModel().getColumn(6).setMaxWidth(130);
           LotPanel.this.jTable1.getColumnModel().getColumn(6).setMinWidth(130);
       }
}

public void unbind()
{
    // forward the detach call to the lot details panel's controller
    LotPanel.this.lotDetailsPanel1.controller.unbind();

    // No lot is bound before the first bind, so there is nothing to detach then.
    if (this.boundLot != null)
    {
        this.boundLot.removeLotChangeListener(this);
    }
}

public void lotFieldChanged(LotFieldChangeEvent lfce)
{
    // nothing to do here
}

public void lotReadingAdded(LotReadingAddedEvent lrae)
{
    int rc = 0;
    // The newest reading is displayed at row 0, so each addition is reported as one row inserted
    // at index 0 to 0. The existing rows shift down by one.
    this.tableListener.tableChanged(new TableModelEvent(this, rc, rc, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

    // Queued on the Swing event thread. With no row selected, the passport panel then shows the
    // reading just added.
    SwingUtilities.invokeLater(new Runnable()
    {
        public void run()
        {
            refreshPassportPanel();
        }
    });
}

public void lotReadingsCleared(LotReadingsClearedEvent lrce)
{
    // An event built from the source alone marks every row as changed, so the table reloads the
    // row count and cells from the lot.
    this.tableListener.tableChanged(new TableModelEvent(this));
}

public int getRowCount()
{
    // One row per reading. A lot must be bound before the table asks for rows.
    return this.boundLot.countReadings();
}

public int getColumnCount()
{
    // 8 columns with decimal display, otherwise 2.
    return this.displayDecimal ? 8 : 2;
}

public String getColumnName(int columnIndex)
{
    if (displayDecimal)
    {
        switch (columnIndex)
        {
            case 0: return "";
            case 1: return "Animal Number";
            case 2: return "CC";
            case 3: return "Decimal ID";
            case 4: return "Breed";
            case 5: return "Sex";
            case 6: return "DOB";
            // Any index from 7 up is named Timestamp.
            default: return "Timestamp";
        }
    }
    else
    {
        return columnIndex == 0 ? "Tag" : "Timestamp";
    }
}

public Class<?> getColumnClass(int columnIndex)
{
    if (displayDecimal)
    {
        switch (columnIndex)
        {
            // String columns 0 to 5 fall to the highlight renderer set in the constructor. Columns
            // 6 and 7 get their own renderers in bind.
            case 0: return String.class;
            case 1: return String.class;
            case 2: return String.class;
            case 3: return String.class;
            case 4: return String.class;
            case 5: return String.class;
            case 6: return Date.class;
            default: return Date.class;
        }
    }
    else
    {
        switch (columnIndex)
        {
            case 0: return TagID.class;
            default: return Date.class;
        }
    }
}

public boolean isCellEditable(int rowIndex, int columnIndex)
{
    return false;
}

public Object getValueAt(int rowIndex, int columnIndex)
{
    // newest reading is shown in the first row
    int i = (this.boundLot.countReadings() - 1) - rowIndex;
    // Reverses the order: with 3 readings, rows 0, 1 and 2 read readings 2, 1 and 0.
    TagReading tr = this.boundLot.getReadingAt(i);

    if (displayDecimal)
    {
        switch (columnIndex)
        {
            case 0:
            {
                TagID id = tr.getTagID();
                if (id instanceof UHFTagID)
                {
                    UHFTagID uid = (UHFTagID) id;
                    return "";
                }
                else
                {
                    return "";
                }
            }

            case 1:
            {
                // Manual readings show MANUAL ENTRY, which the highlight renderer paints pink.
                // Other tags show their decimal string only when isWYSIWYG holds.
                if (tr.getType() == TagReading.TagReadingType.MANUAL)
                {
                    return "MANUAL ENTRY";
                }
                else
                {
                    if (tr.getTagID().isWYSIWYG())
                    {
                        return tr.getTagID().decimalString(true);
                    }
                    else
                    {
                        return "non-WYSIWYG";
                    }
                }
            }

            case 2:
            {
                if (tr.getType() == TagReading.TagReadingType.MANUAL)
                {
                    return "--";
                }
                // Pads to four digits, e.g. 42 becomes 0042. Manual readings show -- instead.
                return String.format("%04d", tr.getTagID().getCountryCode());
            }

            case 3:
            {
                if (tr.getType() == TagReading.TagReadingType.MANUAL)
                {
                    return "MANUAL ENTRY";
                }
                // Zero-pads to twelve digits, e.g. 12345 becomes 000000012345.
                return String.format("%012d", tr.getTagID().getAnimalId());
            }

            case 4:
            {
                // Breed code only for non-manual readings with a breed. Every other case gives a
                // blank cell.
                if (tr.getType() != TagReading.TagReadingType.MANUAL && tr.getTagID().getBreed() != null)
                {
                    return tr.getTagID().getBreed().getCode();
                }
                else
                {
                    return "";
                }
            }

            case 5:
            {
                if (tr.getType() == TagReading.TagReadingType.MANUAL)
                {
                    return "";
                }
                // Sex is shown as F or M. Any other value, null included, gives a blank cell.
                if (tr.getTagID().getSex() == LFTagID.Sex.FEMALE)
                {
                    return "F";
                }
                if (tr.getTagID().getSex() == LFTagID.Sex.MALE)
                {
                    return "M";
                }
                return "";
            }

            case 6:
            {
                // A null DOB for manual readings renders as an empty cell through
                // DateCellRenderer.
                return tr.getType() == TagReading.TagReadingType.MANUAL ? null : tr.getTagID().getDateOfBirth();
            }

            // The timestamp comes from the reading itself, so manual readings show one too.
            default: return tr.getDate();
        }
    }
    else
    {
        switch (columnIndex)
        {
            case 0:
            {
                // This layout detects manual entries by a missing tag rather than by reading type.
                // Otherwise it returns the TagID object, which the table renders by its class.
                if (tr.getTagID() == null)
                {
                    return "MANUAL ENTRY";
                }
                else
                {
                    return tr.getTagID();
                }
            }

            default: return tr.getDate();
        }
    }
}

public void setValueAt(Object aValue, int rowIndex, int columnIndex)
{
    // read-only
}

public void addTableModelListener(TableModelListener l)
{
    // Only one listener is held. A second call replaces the first, and removal clears it whatever
    // listener is passed.
    tableListener = l;
}

public void removeTableModelListener(TableModelListener l)
{
    tableListener = null;
}
}

/**
 * Handles right-clicks on table rows. Both press and release are checked because platforms differ
 * in which of them is the popup trigger.
 */
private class PopupListener extends MouseAdapter
{
    public PopupListener()
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())

        {

            // No menu while no lot is bound, or once the lot is completed or uploaded.
            if (controller.boundLot == null || controller.boundLot.isCompleted() || controller.boundLot.isUploaded())
            {
                return;
            }

            // A right-click selects the row under the pointer so the menu acts on that row. A
            // click below the last row clears the selection and shows no menu.
            int r = jTable1.rowAtPoint(e.getPoint());
            if (r >= 0 && r < jTable1.getRowCount())
            {
                jTable1.setRowSelectionInterval(r, r);
            }
            else
            {
                jTable1.clearSelection();
            }

            int rowindex = jTable1.getSelectedRow();
            if (rowindex < 0)
            {
                return;
            }

            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}

    // Variables declaration
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private LotDetailsPanel lotDetailsPanel1;
    private LotSummaryPanel lotSummaryPanel1;
    // End of variables declaration
}
