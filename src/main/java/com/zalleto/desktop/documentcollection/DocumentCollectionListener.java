package com.zalleto.desktop.documentcollection;

import com.zalleto.models.Lot;

/**
 * Receives DocumentCollection events. DocumentCollection calls listeners newest-first and logs,
 * rather than propagates, any exception a callback throws.
 */
public interface DocumentCollectionListener {

    /**
     * This method is called immediately after a lot is added to the document
     * collection.
     *
     * @param newLot The new lot that was added
     */
    public void documentAdded(DocumentCollection documentCollection, Lot newLot);

    /**
     * This method is called after a lot is removed from a document collection.
     *
     * @param removedLot The lot that was removed
     */
    public void documentRemoved(DocumentCollection documentCollection, Lot removedLot);

    /**
     * This method is called if an add to the document collection is attempted, 
     * but an equal lot is already in the collection.
     *
     * @param activeLot The lot that already existed in the document collection
     */
    public void documentActivated(DocumentCollection documentCollection, Lot activeLot);

    /**
     * This method is called if the document collection is cleared.
     */
    public void cleared(DocumentCollection documentCollection);
}
