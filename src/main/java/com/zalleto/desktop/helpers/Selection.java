package com.zalleto.desktop.helpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's shared selection. Views set it when the user picks something and are told
 * through SelectionListener when another view changes it.
 */
public class Selection {

    private static final Selection sharedInstance = new Selection();

    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<SelectionListener>();

    private Selection() {
    }

    public static Selection sharedInstance() {
        return sharedInstance;
    }

    public void addSelectionListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener about the new selection. A null selection is passed on as an empty
     * array.
     */
    public void setSelection(Object[] selection) {
        Object[] s = selection == null ? new Object[0] : selection;
        for (SelectionListener listener : listeners) {
            listener.selectionChanged(s);
        }
    }
}
