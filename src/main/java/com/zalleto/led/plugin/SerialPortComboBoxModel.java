/*
 * Combo box model whose list of serial port names is filled once, asynchronously. The constructor
 * starts a thread that enumerates serial ports, then hands the list to the event dispatch thread,
 * which swaps it in and notifies the listener. Until then the model is empty, and it holds one
 * list data listener at a time.
 */
package com.zalleto.led.plugin;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SerialPortComboBoxModel implements ComboBoxModel {

    /**
     * Single listener slot: adding replaces it, and removing clears it whatever is passed.
     */
    private ListDataListener l;
    private Object selectedItem = null;
    private ArrayList<String> portNames = new ArrayList<String>();

    public SerialPortComboBoxModel() {

        Runnable r = new Runnable() {
            public void run() {
                final ArrayList<String> found = new ArrayList<String>();
                Enumeration portList = CommPortIdentifier.getPortIdentifiers();

                while (portList.hasMoreElements())
                {
                    CommPortIdentifier i = (CommPortIdentifier) portList.nextElement();

                    if (i.getPortType() == CommPortIdentifier.PORT_SERIAL)
                    {
                        found.add(i.getName());
                    }
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Swaps in the whole new list instead of changing the one the model was
                        // serving.
                        portNames = found;

                        if (l != null)
                        {
                            // Fired on the event dispatch thread.
                            l.contentsChanged(new ListDataEvent(SerialPortComboBoxModel.this, ListDataEvent.CONTENTS_CHANGED, 0, portNames.size()));
                        }
                    }
                });
            }
        };
        
        Thread t = new Thread(r, "SerialPortComboBoxModel");
        t.start();
    }

    public void setSelectedItem(Object anItem) {
        // Proceeds only when the new item differs by equals, null included. An item not in the
        // list is still stored but fires no event, for example "COM3" before the scan finishes.
        if ((anItem == null && selectedItem != null)
            || (anItem != null && selectedItem == null)
            || (anItem != null && !anItem.equals(selectedItem))) {
            selectedItem = anItem;

           if (portNames.contains(selectedItem) && l!= null) {
            l.contentsChanged(new ListDataEvent(this,   
                                                ListDataEvent.CONTENTS_CHANGED,   
                                                0,   
                                                portNames.size()));
            }
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public int getSize() {
        return portNames.size();
    }

    public Object getElementAt(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to getSize() - 1.
        return portNames.get(index);
    }

    public void addListDataListener(ListDataListener l) {
        this.l = l;
    }

    public void removeListDataListener(ListDataListener l) {
        this.l = null;
    }
}
