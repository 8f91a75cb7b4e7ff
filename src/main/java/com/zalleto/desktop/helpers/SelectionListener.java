package com.zalleto.desktop.helpers;

/**
 *
 * Listener for selection changes
 */
public interface SelectionListener {
    /**
     * The selection has changed
     * @param selections the current selection
     */
    public void selectionChanged(Object[] selections);
}
