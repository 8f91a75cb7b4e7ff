/*
 * Shows the lot store as a tree of date nodes and lots, with a legend below it. The tree model is
 * built from the lot store in `SettingsManager` and also receives tree-expansion events and
 * asynchronous read events. A single plain click on a lot adds it to the application's document
 * collection, and a click on a date node expands it. A popup menu exports every lot under the
 * selected nodes to an .xls file in the background. The panel also listens to the shared
 * `Selection`, so when exactly one lot is selected elsewhere, the tree selects that lot's path.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.helpers.Selection;
import com.zalleto.desktop.helpers.SelectionListener;
import com.zalleto.excel.Writer;
import com.zalleto.models.Lot;
import com.zalleto.plugin.AsyncReadEventListener;
import com.zalleto.settings.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import uk.co.brivito.zalleto.desktop.App;

public class LotTree extends JPanel implements SelectionListener {

    private JTree tree;
    private JPopupMenu menu = null;
    private LotStoreTreeModel model = null;

    public LotTree() {

        setLayout(new BorderLayout());
        
        // Formats with a two-digit day, a two-digit month and a four-digit year, separated by
        // slashes; it is used only by the tree's text conversion below.
        final SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");

        // The default cell renderer asks the tree for each node's text, so date nodes show their
        // formatted date, lots show their lot number, and anything else shows toString.
        tree = new JTree() {
            @Override
            public String convertValueToText(Object value, boolean selected,
                    boolean expanded, boolean leaf, int row,
                    boolean hasFocus) {

                if (value instanceof DateNode) {
                    DateNode dn = (DateNode) value;
                    return f.format(dn.getDate());
                } else if (value instanceof Lot) {
                    return ((Lot) value).getLotNumber();
                }
                return value.toString();
            }
        };

        model = new LotStoreTreeModel(SettingsManager.sharedInstance().getLotStore());
        tree.setModel(model);
        // The model listens to tree expansion and to the shared asynchronous read-event source, so
        // it can react to both.
        tree.addTreeExpansionListener(model);
        AsyncReadEventListener.sharedInstance().addReadEventListener(model);

        // When selectionChanged selects a lot's path, the tree expands that lot's date node so the
        // lot becomes visible.
        tree.setExpandsSelectedPaths(true);
        tree.setRowHeight(20);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(tree);
        add("Center", scrollPane);
        add("South", new LegendPanel());

        tree.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Only single presses act here; later presses of a double click are ignored.
                if (e.getClickCount() == 1) {
                    int selRow = tree.getRowForLocation(e.getX(), e.getY());
                    TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                    // A row of -1 means the press landed on empty space; in that case the path is
                    // also null, so both are skipped.
                    if (selRow != -1) {

                        Object o = selPath.getLastPathComponent();

                        // Some platforms raise the popup trigger on press and others on release,
                        // so both mousePressed and mouseReleased check for it.
                        if (e.isPopupTrigger()) {
                            getContextMenu().show(tree, e.getX(), e.getY());
                        } else if (e.isControlDown() || e.isAltDown() || e.isShiftDown() || e.isMetaDown()) {
                            // Multiple selection? 
                            // We already know about this from the multiple
                            // selection mode below, so don't need to worry.
                        } else {

                            if (o instanceof Lot) {
                                Lot l = (Lot) o;
                                // Adding the lot to the document collection is what opens it; the
                                // tab pane's collection listener creates the tab.
                                App.getInstance().getDocumentCollection().add(l);
                            } else if (o instanceof DateNode) {
                                tree.expandPath(selPath);
                            }
                        }
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    getContextMenu().show(tree, e.getX(), e.getY());
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
            }

            @Override
            public void mouseExited(MouseEvent me) {
            }
        });

        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(
                    JTree tree,
                    Object value,
                    boolean sel,
                    boolean expanded,
                    boolean leaf,
                    int row,
                    boolean hasFocus) {

                super.getTreeCellRendererComponent(tree, value, sel,
                        expanded, leaf, row, hasFocus);
                

                // Every leaf first gets the table icon, and a lot may then replace it according to
                // its state.
                if (leaf) {
                    setIcon(new ImageIcon(LotTabPaneButtonComponent.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/table.png")));
                }
                if (value instanceof Lot) {
                    Lot l = (Lot) value;
                    Integer u = l.getUploadState();
                    // Upload state is checked first, so a lot that is completed but whose upload
                    // failed shows the tick, not the error icon; a completed lot whose upload is
                    // in progress shows the transmit icon.
                    if (u != null && u.equals(Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS)) {
                        setIcon(new ImageIcon(LotTabPaneButtonComponent.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/transmit_go.png")));
                    } else if (u != null && u.equals(Lot.UPLOAD_STATE_UPLOADED)) {
                        setIcon(new ImageIcon(LotTabPaneButtonComponent.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/transmit.png")));
                    } else if (l.isCompleted()) {
                        setIcon(new ImageIcon(LotTabPaneButtonComponent.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/tick.png")));
                    } else if (u != null && u.equals(Lot.UPLOAD_STATE_UPLOAD_FAILED)) {
                        setIcon(new ImageIcon(LotTabPaneButtonComponent.class.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/error.png")));
                    }
                }

                return this;
            }
        });

        // Discontiguous selection allows several dates or lots to be picked with modifier keys;
        // the press handler leaves those clicks to the selection model.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        model.addTreeModelListener(new TreeModelListener() {
            @Override
            public void treeNodesChanged(TreeModelEvent tme) {
            }

            @Override
            public void treeNodesInserted(final TreeModelEvent tme) {
                // The event's path is the parent of the inserted nodes; a date node whose children
                // were inserted is expanded once, unless it has been expanded before.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (tme.getTreePath().getLastPathComponent() instanceof DateNode) {
                            if (!tree.hasBeenExpanded(tme.getTreePath())) {
                                tree.expandPath(tme.getTreePath());
                            }
                        }
                    }
                });
            }

            @Override
            public void treeNodesRemoved(TreeModelEvent tme) {
                // Removed lots are detached from the model's lot listener so that they no longer
                // update the tree.
                for (Object o : tme.getChildren()) {
                    if (o instanceof Lot) {
                        Lot l = (Lot) o;
                        l.removeLotChangeListener(model);
                    }
                }
            }

            @Override
            public void treeStructureChanged(TreeModelEvent tme) {
            }
        });


        // The panel registers itself for shared selection changes, which selectionChanged turns
        // into a tree selection.
        Selection.sharedInstance().addSelectionListener(this);
    }

    /**
     * Expands each selected node to all of its descendant lots. The set drops duplicates, so
     * selecting a date node and one of its lots yields that lot once; the order of the returned
     * list is not fixed.
     */
    public List<Lot> getSelectedLots() {
        TreePath[] paths = tree.getSelectionPaths();
        Set<Lot> lots = new HashSet<Lot>();
        if (paths != null) {
            for (TreePath path : paths) {
                lots.addAll(this.model.getDescendantLots(path.getLastPathComponent()));
            }
        }
        return new ArrayList<Lot>(lots);
    }

    private JPopupMenu getContextMenu() {
        // The menu is built on first use and then reused for every popup.
        if (menu == null) {
            menu = new JPopupMenu();

            JMenuItem item = new JMenuItem("Export selected lots");
            item.setAction(new ExportAction());
            menu.add(item);
        }
        return menu;
    }

    @Override
    public void selectionChanged(Object[] newSelection) {
        // Only a selection of exactly one lot is mirrored in the tree; any other selection is
        // ignored.
        if (newSelection.length == 1 && newSelection[0] instanceof Lot) {
            tree.getSelectionModel().setSelectionPath(this.model.getTreePath((Lot)newSelection[0]));
        }
    }

    class ExportAction extends AbstractAction {
        public ExportAction() {
            super("Export selected lots");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            final List<Lot> lots = getSelectedLots();
            // With nothing selected, the action does nothing and no dialog opens.
            if (lots.size() > 0) {
                JFileChooser fc = new JFileChooser();
                fc.setFileFilter(new FileFilter() {

                    @Override
                    public boolean accept(File f) {
                        try {
                            // The chooser lists directories and files whose canonical path ends in
                            // ".xls"; a path that cannot be resolved is hidden.
                            return f.isDirectory() || f.getCanonicalPath().endsWith(".xls");
                        } catch (IOException ex) {
                            return false;
                        }
                    }

                    @Override
                    public String getDescription() {
                        return "Microsoft Excel Documents";
                    }
                });
                int r = fc.showSaveDialog(null);
                if (r == JFileChooser.APPROVE_OPTION) {
                    String fileName = fc.getSelectedFile().toString();
                    // A name without the extension gets it added, so "report" becomes
                    // "report.xls".
                    if (!fileName.endsWith(".xls")) {
                        fileName = fileName + ".xls";
                    }
                    final File f = new File(fileName);
                    // The modal dialog is shown only after the worker starts; done() is queued on
                    // the event thread, so it runs inside the dialog's modal loop and hides the
                    // dialog even if the export finishes at once.
                    final IndeterminateProgressDialog progressDialog = new IndeterminateProgressDialog(null, true);
                    progressDialog.setActivityDescription("Exporting as Microsoft Excel Document...");
                    progressDialog.setLocationRelativeTo(null);
                    SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {
                        @Override
                        protected Boolean doInBackground() throws Exception {
                            Writer writer = new Writer();
                            try {
                                writer.setTagNumbersAsDecimal();
                                writer.write(f.getPath(), lots);
                            } catch (IOException ex) {
                                // Failure is logged and the worker returns false; done() tells the user.
                                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                                return false;
                            }
                            return true;
                        }

                        @Override
                        protected void done() {
                            progressDialog.setVisible(false);
                            try {
                                // get() returns the value from doInBackground; exceptions other
                                // than IOException arrive here wrapped and are reported the same
                                // way.
                                if (!get()) {
                                    JOptionPane.showMessageDialog(null, "Could not export to " + f, "Export failed", JOptionPane.ERROR_MESSAGE);
                                }
                            } catch (Exception ex) {
                                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                                JOptionPane.showMessageDialog(null, "Could not export to " + f, "Export failed", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    };
                    worker.execute();
                    progressDialog.setVisible(true);
                }
            }
        }
    };
}
