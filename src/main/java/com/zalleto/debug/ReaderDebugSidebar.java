/*
 * Shows one table row per reader with its total and suspect reading counts, refreshing whenever a
 * counter changes. The plugin adds each ReaderStats through addReaderStats. The inner table model
 * keeps them in insertion order and subscribes to their property changes, so every increment
 * redraws the table. clearReaderStats empties the rows at the start of a session.
 */
package com.zalleto.debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

public class ReaderDebugSidebar extends JPanel {

    private ReaderStatsTableModel model;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    public ReaderDebugSidebar() {
        model = new ReaderStatsTableModel();

        // initComponents must run first because it creates the table; the placeholder model it
        // installs is then replaced by the stats model.
        initComponents();

        setName("Reader debug");
        jTable1.setModel(model);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        // Placeholder four-row model with column types Object, Integer and Integer, discarded once
        // the constructor installs the stats model.
        jTable1.setModel(new DefaultTableModel(new Object[][]{{null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}}, new String[]{"Reader", "Total", "Suspect"}) {

            Class[] types = new Class[]{java.lang.Object.class, java.lang.Integer.class, java.lang.Integer.class};

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);

        // The scroll pane fills the panel in both directions, preferring 223 by 225 and growing
        // without limit.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE));
    }

    public void addReaderStats(ReaderStats stats) {
        model.addReaderStats(stats);
    }
    
    public void clearReaderStats() {
        model.clearReaderStats();
    }

    /**
     * Adapts the list of ReaderStats to the table and acts as the listener on each of them.
     */
    private class ReaderStatsTableModel extends AbstractTableModel implements PropertyChangeListener {

        private List<ReaderStats> readerStats = new ArrayList<ReaderStats>();

        public void addReaderStats(ReaderStats stats) {
            readerStats.add(stats);
            // Subscribes the table to this reader's counters, so each later increment triggers a
            // refresh.
            stats.addPropertyChangeListener(this);
            fireTableDataChanged();
        }

        public String getColumnName(int column) {
            if (column == 0) {
                return "Reader";
            } else if (column == 1) {
                return "Total";
            } else if (column == 2) {
                return "Suspect";
            } else {
                return "";
            }
        }

        public int getRowCount() {
            return readerStats.size();
        }

        public int getColumnCount() {
            return 3;
        }

        public Object getValueAt(int row, int column) {
            // Column 0 shows the reader's toString, and columns 1 and 2 box the current counters,
            // so each repaint reads live values.
            ReaderStats stats = readerStats.get(row);
            if (column == 0) {
                return stats.getReader().toString();
            } else if (column == 1) {
                return stats.getTotal();
            } else if (column == 2) {
                return stats.getSuspects();
            } else {
                return null;
            }
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Any change, whether to total or suspects, redraws the whole table rather than one
            // cell.
            fireTableDataChanged();
        }

        public void clearReaderStats() {
            // Drops every row at once and tells the table that its row count is now zero.
            readerStats.clear();
            fireTableDataChanged();
        }
    }
}
