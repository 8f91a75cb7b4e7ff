/*
 * Builds the application's main window: a toolbar on top and a split pane below, with the left
 * side holding an outlook bar of sidebars and the right side holding either a lot history pane or
 * a lot tab pane above a status panel. The constructor triggers the lazy getters that create each
 * part once and caches them in fields. Sidebars come from the plugin manager and are rebuilt on
 * the event thread each time it reports a reload, with document collection listeners unregistered
 * and registered again. The upload and delete actions act on the lots selected in the lot tree.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.javasrc.swing.JOutlookBar;
import com.zalleto.desktop.documentcollection.DocumentCollectionListener;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.models.Lot;
import com.zalleto.plugin.PluginManager;
import com.zalleto.plugin.PluginManagerListener;
import com.zalleto.settings.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import uk.co.brivito.zalleto.desktop.App;
import uk.co.brivito.zalleto.desktop.actions.PasswordAction;

public class MainFrame extends JFrame {

    private LotTabPane tabbedPane = null;
    private JSplitPane splitPane = null;
    private LotTree tree = null;
    private StatusPanel statusPanel = new StatusPanel();
    /**
     * The upload and delete actions are each wrapped in a PasswordAction keyed by the same UI
     * option that controls whether their toolbar button is shown.
     */
    private Action uploadAction = new PasswordAction(SettingsManager.UI_UPLOAD_SELECTED, new MainFrame.UploadAction());
    private Action deleteAction = new PasswordAction(SettingsManager.UI_DELETE_SELECTED, new MainFrame.DeleteAction());
    
    /**
     * Loaded once when the class is initialised; the constructor reads the "version" key from it
     * for the window title.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("version");
    
    private JOutlookBar outlookBar = new JOutlookBar();
    
    public MainFrame(List<Action> actions) {                

        // Set the title
        try {
            // If the key is missing or unreadable, the catch below falls back to the title without
            // a version.
            String version = resourceBundle.getString("version"); 
            this.setTitle("ZalleTo Desktop " + version);
        } catch (Exception ex) {
            this.setTitle("ZalleTo Desktop");
        }        
        
        Container contentPane = new Container();
        BorderLayout borderLayout = new BorderLayout();
        contentPane.setLayout(borderLayout);
        
        // The list is copied to an array so getToolbar can walk it by index; null entries are kept
        // and become gaps.
        Action[] actionArray = new Action[actions.size()];
        actions.toArray(actionArray);
        
        contentPane.add(getToolbar(actionArray), BorderLayout.NORTH);
        contentPane.add(getSplitPane(), BorderLayout.CENTER);
        
        this.setContentPane(contentPane);
        
        // This second call returns the split pane cached by the first, so it is not rebuilt and
        // the plugin listener is not registered twice.
        getSplitPane().setDividerLocation(280);
        
        this.setMinimumSize(new Dimension(1024, 550));
                        
        this.setIconImage(new ImageIcon(this.getClass().getResource("/uk/co/brivito/zalleto/desktop/resources/icons/icon.gif")).getImage());
        
        // setUndecorated only works before the frame is displayable, so it has to stay in the
        // constructor, ahead of any pack or setVisible.
        if (SettingsManager.sharedInstance().getTouchScreenUI()) {
            this.setUndecorated(true);
        }

    }

    /**
     * Builds a toolbar button for the action. The "New Lot" button can also be
     * triggered with F5 or Page Down anywhere in the window.
     * @param action
     * @return 
     */
    private JButton buildToolbarButton(Action action) {
      
        JButton button = new JButton();
        button.setAction(action);
        button.setMargin(new Insets(10, 15, 10, 15));
        
        // The match is on the text the button took from the action's name, so renaming that action
        // removes the shortcuts.
        if (button.getText().equals("New Lot")) {
            
            ActionMap actionMap = button.getActionMap();
            // WHEN_IN_FOCUSED_WINDOW lets the keys fire even when another component in the window
            // has focus.
            InputMap inputMap = button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            
            KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0); 
            inputMap.put(keyStroke, "click");            
            
            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
            inputMap.put(keyStroke, "click");
            
            // Both keystrokes map to the "click" key, which is bound to the action itself, so
            // pressing either runs the action directly.
            actionMap.put("click", action);
            
        }

        return button;
        
    }
    
    private JToolBar getToolbar(Action[] actions) {
        
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        
        SettingsManager settings = SettingsManager.sharedInstance();
        
        // Button order is upload, then delete, then the caller's actions. A null action gives a
        // 20-pixel gap.
        if (settings.isUIOptionSet(SettingsManager.UI_UPLOAD_SELECTED)) {
            toolbar.add(buildToolbarButton(uploadAction));
            // Upload is followed by a 15-pixel gap, delete by the toolbar's default separator, and
            // each caller action by a 10-pixel gap.
            toolbar.addSeparator(new Dimension(15, 1));
        }
        
        if (settings.isUIOptionSet(SettingsManager.UI_DELETE_SELECTED)) {
            
            toolbar.add(buildToolbarButton(deleteAction));            
            toolbar.addSeparator();            
        
        }                

        for (int i = 0; i < actions.length; i++) {
            
            if (actions[i] == null) {
                toolbar.addSeparator(new Dimension(20, 1));                
            } else {
                toolbar.add(buildToolbarButton(actions[i]));
                toolbar.addSeparator(new Dimension(10, 1));
            }
            
        }
        
        return toolbar;
    }
    
    private JTabbedPane getTabbedPane() {
        // Created on the first call only; later calls return the same pane.
        if (tabbedPane == null) {
            tabbedPane = new LotTabPane(App.getInstance().getDocumentCollection());
        }
        return tabbedPane;
    }    
    
    private LotHistoryPane historyPane = null;
    
    private JPanel getHistoryPane() {
        
        if (historyPane == null) {
            historyPane = new LotHistoryPane();
        }
        
        return historyPane;
        
    }
    
    /**
     * Create a main split pane with a left and right component.
     * @return
     */
    private JSplitPane getSplitPane() {
        
        // Building happens once; the null check keeps later calls from adding another plugin
        // listener or more components.
        if (splitPane == null) {
            
            splitPane = new JSplitPane();
            
            // Create the split pane 
            
            JPanel leftPanel = new JPanel();
            leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
            
            leftPanel.add(outlookBar);
            
            // Add the main tree 
            PluginManager.sharedInstance().addSidebar(getTree());
            
            // Add the sidebar plugins
            setupBars(outlookBar);
            
            // Add a listener to reload the sidebar plugins
            PluginManager.sharedInstance().addPluginManagerListener(new PluginManagerListener() {

                public void reloaded() {
                    setupBars(outlookBar);
                }
                
            });
            
            splitPane.setLeftComponent(leftPanel);            
            
            // Build the right side 
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            
            // Only one of the two right-hand panes is ever created, chosen by the live display
            // setting at construction time.
            if (SettingsManager.sharedInstance().getLiveDisplay()) {
                panel.add(getHistoryPane());                
            } else {
                panel.add(getTabbedPane());
            }                
            
            // The status panel sits below whichever pane was chosen.
            panel.add(statusPanel, BorderLayout.PAGE_END);    
            splitPane.setRightComponent(panel);
        
        }
        
        return splitPane;
    }
    
    private void setupBars(final JOutlookBar outlookBar) {
        
        // Run on the event dispatch thread
        
        SwingUtilities.invokeLater(new Runnable() {

            // Each run clears the bar completely and builds it again from the plugin manager's
            // current sidebar list, so repeated reloads do not pile up bars.
            public void run() {
        
                // Remove all bars 
                List<JComponent> bars = outlookBar.removeAllBars();
                
                // Unregister listeners if appropriate
                for (JComponent component : bars) {
                    
                    // Removed bars are unregistered first so that a bar which is added again does
                    // not end up listening to the document collection twice.
                    if (component instanceof DocumentCollectionListener) {
                        App.getInstance().getDocumentCollection().removeDocumentCollectionListener((DocumentCollectionListener)component);
                    }
                    
                }
                
                // Add sidebars
                for (JComponent bar : PluginManager.sharedInstance().getSidebars()) {
                    
                    // Each bar's component name is used as its title; for the tree that is "Lots",
                    // set in getTree.
                    outlookBar.addBar(bar.getName(), bar);
                    
                    if (bar instanceof DocumentCollectionListener) {
                        
                        DocumentCollectionListener listener = (DocumentCollectionListener)bar;
                        App.getInstance().getDocumentCollection().addDocumentCollectionListener(listener);
                        
                    }                    
                    
                }
                
                // Needed because bars were added after the outlook bar may already be laid out.
                outlookBar.validate();
                
            }
            
        });
        
    }
    
    private JComponent getTree() {
        
        if (tree == null) {
            tree = new LotTree();
            tree.setName("Lots");
        }
        
        return tree;
        
    }
    
    private List<Lot> getSelectedLots() {
        // tree is set by getTree during construction of the split pane, so it is non-null once the
        // constructor has returned.
        return tree.getSelectedLots();
    }
    
    /* Actions */
    
    private class UploadAction extends AbstractAction {

        public UploadAction() {
            super("Upload Selected");
        }

        public void actionPerformed(ActionEvent e) {

            List<Lot> lots = getSelectedLots();

            // With nothing selected the action silently does nothing.
            if (lots.size() > 0) {
                
                // Check for incomplete lots

                boolean someIncomplete = false;

                // Any single lot that is not completed is enough to trigger the confirmation
                // below.
                for (Lot lot : lots) {
                    
                    if (!lot.isCompleted()) {
                        someIncomplete = true;
                    }
                    
                }

                if (someIncomplete) {
                    
                    int response = JOptionPane.showConfirmDialog(null, "Some lots are incomplete and will need to be completed online. Proceed anyway?", "Incomplete lots", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    
                    // Only an explicit No cancels; any other response, including closing the
                    // dialog, goes on to the upload.
                    if (response == JOptionPane.NO_OPTION) {                        
                        return;                        
                    }
                    
                }

                UploadDialog uploadDialog = new UploadDialog();
                // Modal, so setVisible blocks until the upload dialog is closed.
                uploadDialog.setModal(true);
                uploadDialog.setLots(lots);
                uploadDialog.setLocationRelativeTo(null);
                uploadDialog.setVisible(true);

            }

        }

    }
    
    private class DeleteAction extends AbstractAction {

        public DeleteAction() {
            super("Delete Selected");
        }

        public void actionPerformed(ActionEvent e) {            
            
            List<Lot> lots = getSelectedLots();
            
            // Asked even when nothing is selected; for 3 selected lots the message reads "the 3
            // selected lot(s)".
            int response = JOptionPane.showConfirmDialog(null, String.format("Are you SURE you want to delete the %d selected lot(s)?", lots.size()), "Confirm Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            
            if (response == JOptionPane.YES_OPTION) {
                // Are you SURE?
                response = JOptionPane.showConfirmDialog(null, "WARNING: This operation cannot be undone, proceed anyway?", "Confirm Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                
                // Deletion needs Yes on both dialogs; No or closing either one leaves the lots
                // untouched.
                if (response == JOptionPane.YES_OPTION) {

                try {
                    
                    // All selected lots are passed to the store in one call.
                    SettingsManager.sharedInstance().getLotStore().destroy(lots);                
                
                } catch (LotStoreConnectionError ex) {
                    // A store connection error is logged at SEVERE and shown to the user.
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, "The selected lot(s) could not be deleted because the lot store could not be reached.", "Deletion Failed", JOptionPane.ERROR_MESSAGE);
                }
                    
                }
            }
            
        }

    }


}
