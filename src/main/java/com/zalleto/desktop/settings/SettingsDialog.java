/*
 * Presents the settings panels as tabs in a dialog and either commits or drops their edits. The
 * panel fields are created before the constructor body runs, so ReadersPanel has already read the
 * stored reader configurations when the tabs are added, and the plugin list is filled right after.
 * Save has every panel push its values into SettingsManager, saves, hides the dialog and reloads
 * plugins; Cancel only hides it.
 */
package com.zalleto.desktop.settings;

import com.zalleto.plugin.PluginManager;
import com.zalleto.settings.SettingsManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class SettingsDialog extends javax.swing.JDialog {

	/**
	 * Instance initializers run before the constructor body, so these panels exist before the tabs
	 * are added below.
	 */
	private ReadersPanel readersPanel = new ReadersPanel();
	private PluginsPanel pluginsPanel = new PluginsPanel();
	private UISettingsPanel uiSettingsPanel = new UISettingsPanel();

	public SettingsDialog(java.awt.Frame parent, boolean modal) {

		super(parent, modal);
		initComponents();

		// Added after General, which initComponents placed as the first tab.
		jTabbedPane1.add("Readers", this.readersPanel);
		jTabbedPane1.add("Plugins", this.pluginsPanel);
		jTabbedPane1.add("UI Settings", this.uiSettingsPanel);
		// Fills the plugin list and enabled names; this must happen before the user can select a
		// plugin in that tab.
		this.pluginsPanel.displaySettings();

		setTitle("ZalleTo Desktop Settings");
		this.jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel hides without persisting; edits remain only in the panels' in-memory
				// state.
				setVisible(false);
			}
		});

		this.jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				generalSettingsPanel1.persistSettings();

				readersPanel.persistSettings();
				pluginsPanel.persistSettings();
				uiSettingsPanel.persistSettings();
				
				// ReadersPanel already saved during its persist; this second save covers the
				// values the other panels just set.
				SettingsManager.sharedInstance().save();
				
				setVisible(false);
				
				// Reload the plugins with the saved settings
				PluginManager.sharedInstance().reload();
			}
		});
	}

	@SuppressWarnings({ "unchecked" })
	private void initComponents() {

		this.jButton1 = new javax.swing.JButton();
		this.jButton2 = new javax.swing.JButton();
		this.jTabbedPane1 = new javax.swing.JTabbedPane();
		this.generalSettingsPanel1 = new GeneralSettingsPanel();

		// Closing through the window frame disposes the dialog, whereas Save and Cancel only hide
		// it.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		this.jButton1.setText("Cancel");

		this.jButton2.setText("Save");

		this.jTabbedPane1.addTab("General", this.generalSettingsPanel1);

		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, this.jTabbedPane1, GroupLayout.DEFAULT_SIZE, 778, Short.MAX_VALUE).add(layout.createSequentialGroup().add(this.jButton2).addPreferredGap(LayoutStyle.UNRELATED).add(this.jButton1))).addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(this.jTabbedPane1, GroupLayout.PREFERRED_SIZE, 541, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(this.jButton1).add(this.jButton2)).addContainerGap()));

		// Sizes the dialog to the layout's preferred size: the tabbed pane prefers 541 pixels of
		// height, plus the button row.
		this.pack();
	}

	/**
	 * Standalone launch of the dialog. Closing the window, Save or Cancel ends the JVM.
	 */
	public static void main(String args[]) {

		// Builds and shows the dialog on the event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				SettingsDialog dialog = new SettingsDialog(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.pack();
				dialog.setVisible(true);
				// Save and Cancel only hide the modal dialog, which returns here.
				System.exit(0);
			}
		});
	}
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JTabbedPane jTabbedPane1;
	private com.zalleto.desktop.settings.GeneralSettingsPanel generalSettingsPanel1;
}
