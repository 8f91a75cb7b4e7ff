/*
 * Shows the lots that the lot store returns for the current date in a single-selection list, and
 * lets the user act on one of them during a reading session. The list is filled by a background
 * SwingWorker when a lot store is set, when the refresh button is pressed, and every five minutes
 * from a timer. The session callbacks set the reading flag, and selectionChanged records the
 * active lot. A mouse press in the list reads both, then either injects the chosen lot into the
 * plugin's reader or copies its fields onto the active lot. stopTimer should be called when the
 * sidebar is discarded, so that the timer's thread ends.
 */
package com.zalleto.plugin.schedule;

import com.zalleto.desktop.documentcollection.DocumentCollection;
import com.zalleto.desktop.helpers.SelectionListener;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.models.DefaultLot;
import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;

public class ScheduleSidebar
                    extends JPanel
                     implements ListSelectionListener, SelectionListener, ReadEventListener{
    
    /**
     * Holds the lots shown in the list. FetchLotsTask.done empties it and refills it on every
     * refresh.
     */
    private DefaultListModel model = new DefaultListModel();
    private LotStore lotStore;
    /**
     * The lot last reported by selectionChanged as the sole selection. It is the target of the
     * amend action and stays null until such a selection arrives.
     */
    private Lot activeLot = null;
    /**
     * Runs the periodic refresh on its own thread. A Timer built with the no-argument constructor
     * uses a non-daemon thread, so it keeps running until stopTimer cancels it.
     */
    private Timer timer = new Timer();
    private SchedulePlugin plugin = null;
    
    public ScheduleSidebar(SchedulePlugin plugin) {
        initComponents();
        
        setName("Schedule");
        this.plugin = plugin;
        
        // Replaces the placeholder model that initComponents installs.
        jList1.setModel(model);
        jList1.setCellRenderer(new ScheduleListCellRenderer());
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addListSelectionListener(this);
        jList1.addMouseListener(new MouseListener(){

            public void mouseClicked(MouseEvent me) {
            }

            public void mousePressed(MouseEvent me) {
                // Outside a reading session a press does nothing.
                if(reading == false) { return; }
                
                Object o = jList1.getSelectedValue();
                if(o instanceof Lot) {
                    Lot l = new DefaultLot((Lot)o);
                
                    ScheduleActionDialog dlg = new ScheduleActionDialog();
                    dlg.setLot(l);
                    dlg.setVisible(true);

                    // Assumes the plugin's reader is a ScheduleReader; any other reader type makes
                    // this cast throw ClassCastException.
                    ScheduleReader r = (ScheduleReader)plugin.getReader();
                    if(dlg.getResult() == ScheduleActionDialog.ACTION_NEW_LOT) {
                        r.injectNewLot(l);
                    } else if(dlg.getResult() == ScheduleActionDialog.ACTION_AMEND_LOT) {
                        // An amend applies only when a lot is active and it is neither uploaded
                        // nor completed; otherwise the dialog's choice is dropped without notice.
                        if(activeLot != null && activeLot.isUploaded() == false && activeLot.isCompleted() == false) {
                            updateLot(l, activeLot);
                        }
                    }
                }
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mouseEntered(MouseEvent me) {
            }

            public void mouseExited(MouseEvent me) {
            }
        });
        
        // Both the delay and the period are 5 * 60 * 1000 = 300000 ms, so the first timed refresh
        // comes five minutes after construction and repeats every five minutes.
        timer.scheduleAtFixedRate(new TimerTask(){

            public void run() {
                refreshList();
            }
        }, 5 * 60 * 1000, 5 * 60 * 1000);   
    }
    
    /**
     * After cancel the Timer accepts no new tasks, so the periodic refresh cannot be restarted on
     * this instance.
     */
    void stopTimer() {
        timer.cancel();
    }

    /**
     * Refreshes at once. A refresh that runs before a store is set throws in doInBackground; the
     * generic catch logs it and the list ends up empty.
     */
    void setLotStore(LotStore lotStore) {
        this.lotStore = lotStore;
        
        refreshList();
    }
    
    /**
     * Creates a new worker on every call, because a SwingWorker can be executed only once.
     */
    private void refreshList() {
        FetchLotsTask t = new FetchLotsTask();
        t.execute();
    }
    
    public void valueChanged(ListSelectionEvent lse) {
    }

    public void cleared(DocumentCollection c) {
    }

    public void selectionChanged(Object[] newSelection) {
        // A multiple selection or a non-Lot item leaves activeLot unchanged.
        if(newSelection.length == 1 && newSelection[0] instanceof Lot) {
            this.activeLot = (Lot) newSelection[0];
        }
    }
    
    /**
     * Volatile so that a value written by the session callbacks is visible to the mouse handler on
     * another thread.
     */
    private volatile boolean reading = false;
    public void sessionStart() {
        reading = true;
    }

    public void sessionStop() {
        reading = false;
    }

    public void newLot(Lot lot) {
    }

    public void readReceived(TagReading reading) {
    }

    public void lotComplete(Lot lot) {
    }

    public void readError(String message) {
    }
    
    /**
     * Fetches lots off the event thread and rebuilds the model in done, which Swing runs on the
     * event thread.
     */
    private class FetchLotsTask extends SwingWorker {

        @Override
        protected Object doInBackground() throws Exception {
            List<Lot> lots = null;
            try {
                // Any failure, whether a connection error or another exception, is logged and
                // turned into a null result, so done sees no exception for it.
                lots = lotStore.findLotsByDate(new Date());
            } catch(LotStoreConnectionError error) {
                Logger.getLogger(ScheduleSidebar.class.getName()).log(Level.SEVERE, null, error);
                lots = null;
            } catch(Exception ex) {
                Logger.getLogger(ScheduleSidebar.class.getName()).log(Level.SEVERE, null, ex);
                lots = null;
            }
            
            return lots;
        }

        @Override
        protected void done() {
            try {                
                // The background work has finished when done runs, so get returns without waiting.
                List<Lot> lots = (List) get();
                // The model is cleared before the null check, so a failed fetch leaves the list
                // empty rather than showing the old lots.
                model.removeAllElements();
                
                if(lots != null) {
                    for(Lot lot : lots) {
                        model.addElement(lot);
                    }            
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(ScheduleSidebar.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(ScheduleSidebar.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
    }
    
    private JButton btnRefresh;
    private JList jList1;
    private JScrollPane jScrollPane1;

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        btnRefresh = new JButton();

        setPreferredSize(new Dimension(310, 300));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        jList1.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(jList1);

        btnRefresh.setText("Refresh Schedule");
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(btnRefresh)
                .addContainerGap(142, Short.MAX_VALUE))
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(btnRefresh)
                .addContainerGap())
        );
    }

    private void btnRefreshActionPerformed(ActionEvent evt) {
        refreshList();
    }
    
    /**
     * Copies onto l2 each field of l1 that is non-null; the lot number must also be non-empty. For
     * example, if l1 has a source location and an empty lot number, only the source location of l2
     * changes.
     */
    private void updateLot(Lot l1, Lot l2) {
        if(l1.getSourceLocation() != null)        { l2.setSourceLocation(l1.getSourceLocation()); }
        if(l1.getDepartureKeeper() != null)       { l2.setDepartureKeeper(l1.getDepartureKeeper()); }
        if(l1.getLotNumber() != null && l1.getLotNumber().length() > 0)             { l2.setLotNumber(l1.getLotNumber()); }
        if(l1.getActualNumberInLot() != null)     { l2.setActualNumberInLot(l1.getActualNumberInLot()); }
    }
}
