/*
 * Shows a reader's UHF options (region, Q and listen-before-talk) and one nested
 * AntennaSettingsPanel for each antenna configuration, and writes edits back to a
 * ReaderConfiguration. setReaderConfiguration must be called first. It stores the configuration
 * and enables each control according to whether the configuration's ReaderFactory supports that
 * setting. It also loads the current values and rebuilds the antenna list. persistSettings reads
 * the controls back, writes only the settings the factory supports, and then asks every antenna
 * panel to persist its own part.
 */
package com.zalleto.desktop.settings;

import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.settings.ReaderConfiguration;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class UHFSettingsPanel extends javax.swing.JPanel {
  /**
   * Configuration last passed to setReaderConfiguration. It stays null until then, and while it is
   * null persistSettings does nothing.
   */
  private ReaderConfiguration readerConfiguration;
  
  public UHFSettingsPanel() {
    initComponents();
    
    // This runs after initComponents so that it replaces the generated placeholder strings. The
    // model holds the UHFRegion constants themselves, which lets persistSettings cast the selected
    // item straight back to UHFRegion.
    DefaultComboBoxModel mdl = new DefaultComboBoxModel();
    for (com.zalleto.reader.UHFRegion region : com.zalleto.reader.UHFRegion.values()) {
      mdl.addElement(region);
    }
    cmbRegion.setModel(mdl);
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jLabel1 = new javax.swing.JLabel();
    cmbRegion = new javax.swing.JComboBox();
    jLabel2 = new javax.swing.JLabel();
    spinnerQ = new javax.swing.JSpinner();
    chkLBT = new javax.swing.JCheckBox();
    panelAntennasWrapper = new javax.swing.JPanel();
    panelAntennasScroll = new javax.swing.JScrollPane();
    panelAntennas = new javax.swing.JPanel();

    jLabel1.setText("Region");

    // Placeholder items only; the constructor swaps in the region model right after this method
    // returns.
    cmbRegion.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    jLabel2.setText("Q");

    chkLBT.setText("Listen before talk (LBT)");

    panelAntennasWrapper.setBorder(javax.swing.BorderFactory.createTitledBorder("Antennas"));
    panelAntennasWrapper.setLayout(new java.awt.BorderLayout());

    panelAntennas.setMaximumSize(new java.awt.Dimension(32767, 200));

    org.jdesktop.layout.GroupLayout panelAntennasLayout = new org.jdesktop.layout.GroupLayout(panelAntennas);
    panelAntennas.setLayout(panelAntennasLayout);
    panelAntennasLayout.setHorizontalGroup(
      panelAntennasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(0, 647, Short.MAX_VALUE)
    );
    panelAntennasLayout.setVerticalGroup(
      panelAntennasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(0, 100, Short.MAX_VALUE)
    );

    panelAntennasScroll.setViewportView(panelAntennas);

    panelAntennasWrapper.add(panelAntennasScroll, java.awt.BorderLayout.CENTER);

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(panelAntennasWrapper, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
              .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(cmbRegion, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(spinnerQ)
              .add(chkLBT))))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel1)
          .add(cmbRegion, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel2)
          .add(spinnerQ, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(chkLBT)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(panelAntennasWrapper, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  void setReaderFactory(ReaderFactory readerFactory) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Binds the panel to a configuration and refreshes every control from it. Both the configuration
   * and its ReaderFactory must be non-null, because both are dereferenced without checks. Calling
   * it again first discards the antenna panels built by the earlier call.
   */
  void setReaderConfiguration(ReaderConfiguration readerConfiguration) {
    this.readerConfiguration = readerConfiguration;
    panelAntennas.removeAll();
    
    ReaderFactory factory = readerConfiguration.getReaderFactory();
    
    // The values below are loaded even into disabled controls. Disabling only stops the user from
    // editing a control, and persistSettings skips writing unsupported settings back.
    cmbRegion.setEnabled(factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_REGION));
    spinnerQ.setEnabled(factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_Q));
    chkLBT.setEnabled(factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_LBT));
    chkLBT.setSelected(readerConfiguration.isLbt());
    panelAntennas.setVisible(factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_ANTENNA_CONFIGURATION));
    
    cmbRegion.setSelectedItem(readerConfiguration.getRegion());
    
    spinnerQ.setValue(readerConfiguration.getQ());
    
    // Antenna panels are built only when the factory supports antenna configuration, which is also
    // the only case in which persistSettings walks them.
    if (factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_ANTENNA_CONFIGURATION)) {
      List<UHFAntennaConfiguration> ants = readerConfiguration.getAntennaConfigurations();
            
      LayoutManager gb = new GridBagLayout();
      panelAntennas.setLayout(gb);
      // One constraints object is reused for every panel. GridBagLayout keeps its own copy for
      // each component when add is called, so changing gridx and gridy afterwards does not move
      // panels already added.
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.NORTH;
      int x = 0;
      int y = 0;
      // With one column each antenna gets its own row. Three configurations land at (0,0), (0,1)
      // and (0,2), because x reaches cols after every panel and then wraps to a new row.
      int cols = 1;
      
      for (UHFAntennaConfiguration configuration : ants) {
        if (x == cols) {
          x = 0;
          y++;
        }
        c.gridx = x;
        c.gridy = y;
        x++;
        
        // Each configuration object is handed to its own panel, which writes edits back into it
        // when persistSettings runs.
        AntennaSettingsPanel pnl = new AntennaSettingsPanel();
        pnl.setAntennaConfiguration(configuration);
        
        panelAntennas.add(pnl, c);
      }
    }
  }
  
  /**
   * Writes control values back into the bound configuration. It does nothing before
   * setReaderConfiguration has been called or when the configuration has no factory. Each setting
   * is written only when the factory supports it, which matches the enabled state chosen in
   * setReaderConfiguration.
   */
  public void persistSettings() {
    if (readerConfiguration != null) {
      ReaderFactory factory = readerConfiguration.getReaderFactory();
      
      if (factory != null) {
        if (factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_REGION)) {
          readerConfiguration.setRegion((com.zalleto.reader.UHFRegion)cmbRegion.getSelectedItem());
        }
        
        // The cast assumes the spinner's default number model, which holds Integer values. A null
        // value leaves Q unchanged.
        if (factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_Q) && spinnerQ.getValue() != null) {
          readerConfiguration.setQ((Integer)spinnerQ.getValue());
        }
        
        if (factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_LBT)) {
          readerConfiguration.setLbt(chkLBT.isSelected());
        }
        
        if (factory.supportsSetting(ReaderFactory.ReaderSetting.SETTING_UHF_ANTENNA_CONFIGURATION)) {
          for (Component c : panelAntennas.getComponents()) {
            // Every child of panelAntennas is expected to be an AntennaSettingsPanel added by
            // setReaderConfiguration. Any other component here would throw ClassCastException.
            AntennaSettingsPanel p = (AntennaSettingsPanel)c;
            p.persistSettings();
          }
        }
      }
    }
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox chkLBT;
  private javax.swing.JComboBox cmbRegion;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JPanel panelAntennas;
  private javax.swing.JScrollPane panelAntennasScroll;
  private javax.swing.JPanel panelAntennasWrapper;
  private javax.swing.JSpinner spinnerQ;
  // End of variables declaration//GEN-END:variables

  
}
