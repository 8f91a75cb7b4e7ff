package com.zalleto.models;

/**
 * Defines a class that will be informed of changes that occur within the
 * context of a lot.
 */
public interface LotChangeListener {
    /**
     * e.type is one of the LotFieldChangeEvent constants, and oldVal and newVal carry that field's
     * values.
     */
    public void lotFieldChanged(LotFieldChangeEvent e);

    public void lotReadingAdded(LotReadingAddedEvent e);

    public void lotReadingsCleared(LotReadingsClearedEvent e);
}
