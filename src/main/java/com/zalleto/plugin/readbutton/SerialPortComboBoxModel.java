/*
 * Swing combo-box model that lists the names of the serial ports javax.comm reports. The
 * constructor starts a background thread that enumerates port identifiers, keeps only serial ones,
 * and passes the names to the event thread. The event thread appends them and tells the listener.
 * Until then the model is empty. Only one listener is held: adding one replaces the previous one
 * and removing clears whichever is set. Any object can be selected, but only a change to a listed
 * name fires an event.
 */
package com.zalleto.plugin.readbutton;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SerialPortComboBoxModel implements ComboBoxModel {

    private ListDataListener listener;
    private Object selectedItem = null;
    /**
     * Written only inside the invokeLater task, so it changes only on the Swing event thread.
     */
    private ArrayList<String> portNames = new ArrayList<String>();

    public SerialPortComboBoxModel() {
        // Ports are enumerated on this background thread; the list is filled and the listener
        // notified on the Swing event thread.
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                // Names are gathered in a local list so that portNames is not touched from the
                // background thread.
                final ArrayList<String> found = new ArrayList<String>();
                Enumeration portList = CommPortIdentifier.getPortIdentifiers();
                while (portList.hasMoreElements()) {
                    CommPortIdentifier i = (CommPortIdentifier) portList.nextElement();
                    // Parallel and other non-serial ports are left out.
                    if (i.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        found.add(i.getName());
                    }
                }
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        portNames.addAll(found);
                        if (listener != null) {
                            listener.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, portNames.size()));
                        }
                    }
                });
            }
        };
        Thread t = new Thread(r, "SerialPortComboBoxModel");
        t.start();
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // True when exactly one of the two values is null, or when both are non-null and unequal;
        // selecting "COM1" while "COM1" is selected changes nothing.
        if ((anItem == null && selectedItem != null) || (anItem != null && selectedItem == null) || (anItem != null && !anItem.equals(selectedItem))) {
            selectedItem = anItem;
            // A value not in the list, such as a saved name not yet enumerated, is stored without
            // firing an event.
            if (portNames.contains(selectedItem)) {
                if (listener != null) {
                    listener.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, portNames.size()));
                }
            }
        }
    }

    @Override
    public Object getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    public int getSize() {
        return this.portNames.size();
    }

    @Override
    public Object getElementAt(int index) {
        return this.portNames.get(index);
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        listener = l;
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        // Clears whichever listener is registered, whatever the argument is.
        listener = null;
    }
}
