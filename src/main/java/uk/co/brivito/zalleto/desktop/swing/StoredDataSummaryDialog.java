/*
 * Shows a summary of stored lots and reads: the lot count, the read count, and the earliest and
 * latest lot dates. The constructor builds the labels and layout, sets the title and icon, and
 * makes OK the default button. Callers fill in the values afterwards through the four setters;
 * until then the value labels keep their placeholder text. OK only hides the dialog, while closing
 * the window disposes of it.
 */
package uk.co.brivito.zalleto.desktop.swing;

import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class StoredDataSummaryDialog extends JDialog {
	
    /**
     * initComponents must run first, because btnOK and every label stay null until it has created
     * them.
     */
    public StoredDataSummaryDialog() {
        initComponents();
        setTitle("Summary of stored data");
        // The icon is read from a classpath resource next to the application's other desktop
        // resources.
        setIconImage(new ImageIcon(getClass().getResource("/uk/co/brivito/zalleto/desktop/resources/icons/icon.gif")).getImage());
        // Pressing Enter anywhere in the dialog triggers OK, which hides the dialog.
        getRootPane().setDefaultButton(btnOK);
        btnOK.requestFocus();
    }

    /**
     * Creates every label and the OK button, arranges them with a GroupLayout, and then packs the
     * dialog to the resulting preferred size.
     */
    private void initComponents() {

        lblLots = new Label();
        btnOK = new JButton();
        jLabel1 = new JLabel();
        lblLotCount = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        lblReadCount = new JLabel();
        lblFirstDate = new JLabel();
        lblLastDate = new JLabel();

        // Closing the window disposes of the dialog, unlike OK, which only hides it so the same
        // instance can be shown again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Style 1 is bold. lblLots is an AWT Label, not a Swing JLabel like the others.
        lblLots.setFont(new Font("Lucida Grande", 1, 13)); 
        lblLots.setText("Read Stored Data Summary");

        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        jLabel1.setText("Lots:");

        // Placeholder text that stays visible until setLotCount is called; the three value labels
        // below work the same way.
        lblLotCount.setText("jLabel2");

        jLabel3.setText("Reads:");

        jLabel4.setText("Earliest lot date:");

        jLabel5.setText("Most recent lot date:");

        lblReadCount.setText("jLabel6");

        lblFirstDate.setText("jLabel7");

        lblLastDate.setText("jLabel8");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally there is a caption column and a value column, separated by a gap of at
        // least 25 that can stretch. The value labels share one width in a group that does not
        // resize. The title row fills the full width, with a preferred width of 389.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblLots, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, btnOK)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel3)
                            .add(jLabel4)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED, 25, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblLastDate, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(lblFirstDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(lblReadCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(lblLotCount, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertically the title comes first, then four rows that each align a caption with its
        // value on the text baseline. A stretchable gap then pushes OK to the bottom edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(lblLots, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(lblLotCount))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(lblReadCount))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(lblFirstDate))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(lblLastDate))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOK)
                .addContainerGap())
        );
        pack();
    }
	
    /**
     * Hides the dialog rather than disposing of it, so the setters can update it and it can be
     * shown again.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        setVisible(false);
    }
	
    private JButton btnOK;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel lblFirstDate;
    private JLabel lblLastDate;
    private JLabel lblLotCount;
    private Label lblLots;
    private JLabel lblReadCount;

    
    /**
     * Shared by both date setters: two-digit day, month and year separated by slashes, in the
     * default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
    
    /**
     * Shown as a plain decimal number; a negative count keeps its minus sign.
     */
    public void setLotCount(int lotCount) {
        lblLotCount.setText(Integer.toString(lotCount));
    }
    
    public void setReadCount(int readCount) {
        lblReadCount.setText(Integer.toString(readCount));
    }
    
    /**
     * A null date shows "N/A" instead of a formatted value; setLastDate follows the same rule.
     */
    public void setFirstDate(Date firstDate) {
        if (firstDate != null) {
            lblFirstDate.setText(dateFormat.format(firstDate));
        } else {
            lblFirstDate.setText("N/A");
        }
        
    }

    public void setLastDate(Date lastDate) {
        if (lastDate != null) {
            lblLastDate.setText(dateFormat.format(lastDate));
        } else {
            lblLastDate.setText("N/A");
        }
    }
}
