package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.documentcollection.DocumentCollection;
import com.zalleto.desktop.documentcollection.DocumentCollectionListener;
import com.zalleto.models.Lot;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import uk.co.brivito.zalleto.desktop.App;

/**
 * A scrolling <code>JPanel</code> which displays the lots that have been
 * added to the application's document collection.
 * 
 */
public class LotHistoryPane extends JPanel implements DocumentCollectionListener {

    /** The items in this list of recent lots (in document order) */
    private List<LotHistoryPaneItem> items = new ArrayList<LotHistoryPaneItem>();
    
    /**
     * Constructor.
     */
    public LotHistoryPane() {
        initComponents();
        // Replaces the LINE_AXIS BoxLayout set in initComponents, so that earlier layout for
        // panelHistory never takes effect.
        panelHistory.setLayout(new InvertedBoxLayout(panelHistory, BoxLayout.PAGE_AXIS));
        // Items are 90 pixels tall, so one wheel or arrow step of 100 pixels moves about one item.
        scrollPane.getVerticalScrollBar().setUnitIncrement(100);
        App.getInstance().getDocumentCollection().addDocumentCollectionListener(this);
    }
    
    /**
     * Initialize components.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        panelHistory = new JPanel();

        panelHistory.setLayout(new BoxLayout(panelHistory, BoxLayout.LINE_AXIS));
        scrollPane.setViewportView(panelHistory);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }
    
    /**
     * {@inheritDoc }
     */
    public void documentAdded(DocumentCollection dc, Lot lot) {
        // The items list is updated at once on the calling thread, but the panel is changed later
        // on the event thread. So items can briefly hold an entry that is not yet shown. Both keep
        // document order, which setFocusAfter and setFocusBefore rely on.
        LotHistoryPaneItem item = new LotHistoryPaneItem();
        item.setLot(lot);
        items.add(item);
        addAndScrollToBottom(item);
    }

    /**
     * {@inheritDoc }
     */
    public void documentRemoved(DocumentCollection dc, Lot lot) {
    }
    
    /**
     * {@inheritDoc }
     */
    public void documentActivated(DocumentCollection dc, Lot lot) {
        System.out.println(lot);
    }
    
    /**
     * {@inheritDoc }
     */
    public void cleared(DocumentCollection dc) {
    }
    
    /**
     * Add the specified {@link LotHistoryPaneItem} to the <code>JPanel</code>
     * inside this <code>JPanel</code>, revalidate it, and, if the scroll bar
     * was fully extended, scroll to the bottom.
     * 
     * @param item the item to add
     */
    private void addAndScrollToBottom(final LotHistoryPaneItem item) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                item.setLotHistoryPane(LotHistoryPane.this);
                panelHistory.add(item);
                panelHistory.revalidate();
                
                // Checked after revalidate() but before layout has run, so it reflects the
                // position before the new item added height. Only a user already at the bottom is
                // pulled down.
                boolean fullyExtended = isScrollBarFullyExtended(scrollPane.getVerticalScrollBar());
                if (fullyExtended) {
                    
                    // Two hops through the event queue let the queued revalidation finish first.
                    // scrollToBottom reads getHeight(), which is stale until layout has run.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    scrollToBottom(panelHistory);
                                }
                            });
                        }
                    });

                }
            }
        });
    }

    /**
     * Returns true if the specified <code>JScrollBar</code> extends to the maximum
     * value of the <code>BoundedRangeModel</code> it maps to. In a typical scroll 
     * bar this would be the position representing the very bottom of the scroll 
     * pane. 
     * 
     * @param scrollBar the <code>JScrollBar</code> to inspect
     * @return <code>true</code> if the <code>JScrollBar</code> is fully extended;
     *          <code>false</code> otherwise.
     */
    public static boolean isScrollBarFullyExtended(JScrollBar scrollBar) {
        BoundedRangeModel model = scrollBar.getModel();
        // Example: maximum 1000, extent 300 and value 700 give true. When the content fits in the
        // viewport, value is 0 and extent equals maximum, so this is also true.
        return (model.getExtent() + model.getValue() == model.getMaximum());
    }
    
    /**
     * Make the specified <code>JComponent</code> scroll to the bottom by setting 
     * its visible rectangle to the bottom of the component.
     * 
     * @param component bottom of this component will be the new visible rectangle
     */
    public static void scrollToBottom(JComponent component) {
        Rectangle visible = component.getVisibleRect();
        // Example: height 2000 and visible height 300 give y = 1700.
        visible.y = component.getHeight() - visible.height;
        component.scrollRectToVisible(visible);
    }


    void setFocusAfter(LotHistoryPaneItem item) {
        int currentIndex = items.indexOf(item);
        // The last item has no successor, so nothing happens.
        if (currentIndex < (items.size()-1)) {
            LotHistoryPaneItem nextItem = items.get(currentIndex+1);
            focusItem(nextItem);
        }
    }

    void setFocusBefore(LotHistoryPaneItem item) {
        int currentIndex = items.indexOf(item);
        if (currentIndex > 0) {
            LotHistoryPaneItem prevItem = items.get(currentIndex-1);
            focusItem(prevItem);
        }
    }

    void focusItem(LotHistoryPaneItem item) {
        item.setFocus(true);
        Rectangle r = item.getBounds();
        // The rectangle is in the item's own coordinates, so it starts at 0,0. The x and y of r
        // are in the parent's coordinates, so only its size is used.
        item.scrollRectToVisible(new Rectangle(0, 0, (int)r.getWidth(), (int)r.getHeight()));
    }

    //
    // Variables declaration
    //
    private JPanel panelHistory;
    private JScrollPane scrollPane;
    // End of variables declaration

    private LotHistoryPaneItem currentPane;
}
