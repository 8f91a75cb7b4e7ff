/*
 * Edits the UI visibility and password-lock options held by the shared SettingsManager, plus the
 * UI password. When the panel is built, two int bit fields are copied from SettingsManager. The
 * table model reads and flips bits in those copies, and each row is bound to one option from
 * SettingsManager.getUIOptionList(). Nothing reaches SettingsManager until persistSettings writes
 * both bit fields and the password and then calls save.
 */
package com.zalleto.desktop.settings;

import com.zalleto.settings.SettingsManager;

import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class UISettingsPanel extends javax.swing.JPanel {
  /**
   * Bit field of visible UI options. Each option value from getUIOptionList() is a mask tested
   * against this field. The table model edits it in place, and only persistSettings writes it out.
   */
  int currentSettings; 
  /**
   * Bit field of the options that require the UI password. The table model and persistSettings
   * handle it the same way as currentSettings.
   */
  int currentLockSettings;
  
  public UISettingsPanel() {
    initComponents();
    
    this.currentSettings = SettingsManager.sharedInstance().getUIOptions();
    this.currentLockSettings = SettingsManager.sharedInstance().getUILockedOptions();
    
    // Installed after the fields are loaded, because the model reads them on every getValueAt
    // call.
    settingsTable.setModel(new SettingsTableModel());
    
    txtUIPassword.setText(SettingsManager.sharedInstance().getUIPassword());
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jScrollPane1 = new javax.swing.JScrollPane();
    settingsTable = new javax.swing.JTable();
    jLabel1 = new javax.swing.JLabel();
    txtUIPassword = new javax.swing.JPasswordField();

    // Placeholder model, replaced by SettingsTableModel in the constructor.
    settingsTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jScrollPane1.setViewportView(settingsTable);

    jLabel1.setText("UI Password:");

    txtUIPassword.setText("jPasswordField1");

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(jLabel1)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(txtUIPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 232, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel1)
          .add(txtUIPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel jLabel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTable settingsTable;
  private javax.swing.JPasswordField txtUIPassword;
  // End of variables declaration//GEN-END:variables

  private class SettingsTableModel extends AbstractTableModel {
    
    /**
     * There are three columns: the option description, the visible flag and the lock flag. Any
     * other index gets an empty name.
     */
    @Override
    public String getColumnName(int column) {
      switch (column) {
        case 0:
          return "UI Element";
        case 1:
          return "Visible?";
        case 2:
          return "Require password?";
      }
      
      return "";
    }

    /**
     * Reporting Boolean makes JTable render and edit columns 1 and 2 as check boxes.
     */
    @Override
    public Class<?> getColumnClass(int column) {
      if (column == 0) {
        return String.class;
      } 
      
      return Boolean.class;
    }

    /**
     * Column 0 is read-only. Column 1 is always editable, and column 2 is editable only for
     * options listed in getUILockableOptionList().
     */
    @Override
    public boolean isCellEditable(int row, int column) {
      int setting = SettingsManager.getUIOptionList()[row];
      Set<Integer> lockable = SettingsManager.getUILockableOptionList();
      boolean editable = column == 1 || (column == 2 && lockable.contains(setting));

      return editable;
    }

    /**
     * Sets or clears the row's option mask in the matching bit field, and other bits are never
     * touched. For example, with currentSettings 5 and option 4, unticking column 1 gives 5 & ~4 =
     * 1, and ticking it again gives 1 | 4 = 5.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
      int setting = SettingsManager.getUIOptionList()[row];
      Boolean checked = (Boolean)aValue;
      
      if (column == 1) {
        if (checked) {
          // set the bit
          currentSettings = currentSettings | setting;
        } else {
          // clear the bit
          currentSettings = currentSettings & ~setting;
        }
      } else if (column == 2) {
        if (checked) {
          // set the lock bit
          currentLockSettings = currentLockSettings | setting;
        } else {
          // clear the lock bit
          currentLockSettings = currentLockSettings & ~setting;
        }
      }
    }
    
    public int getRowCount() {
      return SettingsManager.getUIOptionList().length;
    }

    public int getColumnCount() {
      return 3;
    }

    /**
     * Column 0 shows the description. Columns 1 and 2 report true when any bit of the option's
     * mask is set in the matching field; for example, (5 & 4) != 0 is true.
     */
    public Object getValueAt(int row, int column) {
      int setting = SettingsManager.getUIOptionList()[row];
      
      switch (column) {
        case 0:
          return SettingsManager.getUIOptionDescription(setting);
        case 1:
          return (currentSettings & setting) != 0;
        case 2:
          return (currentLockSettings & setting) != 0;
      }
      
      return null;
    }
    
  }

  /**
   * Writes all three values at once and overwrites whatever SettingsManager held. Changes made
   * elsewhere after this panel was built are therefore replaced by the panel's copies.
   */
  public void persistSettings() {
    SettingsManager settingsManager = SettingsManager.sharedInstance();
    settingsManager.setUIOptions(currentSettings);
    settingsManager.setUILockedOptions(currentLockSettings);
    // getPassword returns a char array, so it is turned into a String for setUIPassword.
    settingsManager.setUIPassword(new String(txtUIPassword.getPassword()));
    settingsManager.save();
  }
}
