/*
 * Shows one tab per open lot and keeps the tabs in step with a document collection. Collection
 * events are reposted to the Swing event thread and turned into add, remove, clear or select
 * calls. One shared lot listener rebuilds a tab's title, "lot number (reading count)", whenever
 * the number or the readings change. `lotMap` links each lot to its panel and is the only lookup
 * from a lot to its tab. Choosing a tab by index also publishes that tab's lot to the shared
 * `Selection`.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.documentcollection.DocumentCollection;
import com.zalleto.desktop.documentcollection.DocumentCollectionListener;
import com.zalleto.desktop.helpers.Selection;
import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class LotTabPane extends JTabbedPane {

    /**
     * Keyed by the lot itself, so lookups depend on `Lot`'s equality; a lot absent from the map is
     * ignored by remove and setSelected, and gives -1 from indexOfLot.
     */
    private final Map<Lot, LotPanel> lotMap = new HashMap<Lot, LotPanel>();
    private final DocumentCollection collection;
    /**
     * A single instance is shared by every shown lot, so the same reference can later be passed to
     * removeLotChangeListener.
     */
    private final LotChangeListener lotChangeListener = new TheLotChangeListener();

    public LotTabPane(DocumentCollection c) {
        collection = c;
        // Collection callbacks may arrive on any thread; the listener reposts each one with
        // invokeLater before touching the tabs.
        collection.addDocumentCollectionListener(new TheCollectionListener());
        setPreferredSize(new Dimension(750, 400));
        // The scroll layout puts the tab strip inside a `JViewport`, which scrollToLastTab depends
        // on.
        setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    public void add(final Lot lot) {
        LotPanel panel = new LotPanel();
        panel.setLot(lot);

        // Add the tab to the tabbed pane.
        lotMap.put(lot, panel);
        // Taking the current count places the new tab last, and the same index is reused for
        // setIconAt below.
        final int idx = getTabCount();
        insertTab(titleForLot(lot), null, panel, null, idx);

        // Add an icon with a listener.
        LotTabCloseIcon icon = new LotTabCloseIcon();
        icon.addEventListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The close icon removes the lot from the collection rather than the tab itself,
                // so the tab goes away through documentRemoved like any other removal.
                collection.remove(lot);
            }
        });
        // Registered after the tab is inserted, so a title update can always find the tab's index.
        lot.addLotChangeListener(lotChangeListener);
        setIconAt(idx, icon);
        
        setSelected(lot);
        // Brings the newly appended tab into view when the tab strip is scrolled.
        scrollToLastTab();
    }

    public void remove(Lot lot) {
        LotPanel panel = lotMap.get(lot);
        if (panel != null) {
            // The map entry, the tab and the lot listener are all dropped together, so the lot no
            // longer triggers title updates.
            lotMap.remove(lot);
            remove(panel);
            lot.removeLotChangeListener(lotChangeListener);
        }
    }

    public void setSelected(Lot lot) {
        LotPanel panel = lotMap.get(lot);
        if (panel != null) {
            setSelectedComponent(panel);
        }
    }
    
    public int indexOfLot(Lot lot) {
        LotPanel panel = lotMap.get(lot);
        if (panel != null) {
            return indexOfComponent(panel);
        }
        // -1 matches the "not found" value of indexOfComponent.
        return -1;
    }

    private void scrollToLastTab() {
        // Picks a point just inside the tab area and walks up the parents to the viewport wrapping
        // the tab strip; if none is found, nothing happens.
        Component c = SwingUtilities.getDeepestComponentAt(this, 10, 0);
        while (c != null && !(c instanceof JViewport)) {
            c = c.getParent();
        }
        if (c != null) {
            final JViewport viewPort = (JViewport) c;
            final JComponent view = (JComponent) viewPort.getView();
            // Revalidating first lets the view's width include the new tab, and the scroll is
            // deferred so that it runs after that layout pass.
            viewPort.revalidate();
            view.revalidate();
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // Targets the last 10 pixels of the view; for a view 900 wide this is the
                    // rectangle starting at x = 890.
                    view.scrollRectToVisible(new Rectangle(view.getWidth() - 10, 0, 10, 10));
                }
                
            });
        }
    }

    /**
     * For lot number "A12" with 3 readings this builds "A12 (3)".
     */
    private String titleForLot(Lot lot) {
        StringBuilder b = new StringBuilder();
        b.append(lot.getLotNumber());
        b.append(" (");
        b.append(lot.countReadings());
        b.append(")");
        return b.toString();
    }

    private class TheLotChangeListener implements LotChangeListener {

        @Override
        public void lotFieldChanged(final LotFieldChangeEvent lfce) {
            // Only lot-number changes affect the title; all other field changes are ignored.
            if (lfce.type == LotFieldChangeEvent.LOT_NUMBER) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        int index = indexOfLot(lfce.lot);
                        setTitleAt(index, titleForLot(lfce.lot));
                    }
                });
            }
        }

        @Override
        public void lotReadingAdded(LotReadingAddedEvent lrae) {
            numberOfReadingsChanged(lrae.lot);
        }

        @Override
        public void lotReadingsCleared(LotReadingsClearedEvent lrce) {
            numberOfReadingsChanged(lrce.lot);
        }

        /**
         * Adding and clearing readings both change the count in the title, so both rebuild the
         * whole title on the event thread.
         */
        private void numberOfReadingsChanged(final Lot lot) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    int index = indexOfLot(lot);
                    setTitleAt(index, titleForLot(lot));
                }
            });
        }
    }

    private class TheCollectionListener implements DocumentCollectionListener {

        @Override
        public void documentAdded(DocumentCollection c, final Lot l) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    add(l);
                }
            });
        }

        @Override
        public void documentRemoved(DocumentCollection c, final Lot l) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    remove(l);
                }
            });
        }

        @Override
        public void cleared(DocumentCollection c) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Each lot is detached from the shared listener before the map is emptied;
                    // otherwise cleared lots would go on calling into this pane.
                    for (Lot lot : lotMap.keySet()) {
                        lot.removeLotChangeListener(lotChangeListener);
                    }
                    lotMap.clear();
                    removeAll();
                }
            });
        }

        @Override
        public void documentActivated(DocumentCollection c, final Lot l) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setSelected(l);
                    // Activation both shows the lot's tab and makes the lot the only entry in the
                    // shared selection.
                    Selection.sharedInstance().setSelection(new Object[]{l});
                }
            });
        }
    }
    
    @Override
    public void setSelectedComponent(Component cmpnt) {
        super.setSelectedComponent(cmpnt);
    }

    @Override
    public void setSelectedIndex(int i) {
        super.setSelectedIndex(i);
        // Reads the component after the selection has changed; tabs that are not `LotPanel` leave
        // the shared selection untouched.
        Object p = getComponentAt(i);
        if (p instanceof LotPanel) {
            Lot l = ((LotPanel)p).getLot();
            Selection.sharedInstance().setSelection(new Object[]{l});
        }
    }
    
}
