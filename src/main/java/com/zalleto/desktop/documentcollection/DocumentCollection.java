package com.zalleto.desktop.documentcollection;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreListener;
import com.zalleto.models.Lot;

import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maintains a collection of document (Lot objects) returned by the LotStore.
 */
public class DocumentCollection implements LotStoreListener {

    private LinkedList<DocumentCollectionListener> listeners = new LinkedList<DocumentCollectionListener>();
    private LinkedList<Lot> documents = new LinkedList<Lot>();

    private static final Logger logger = Logger.getLogger(DocumentCollection.class.getName());
    
    /**
     * Listens to the store from construction, so lots destroyed there also leave this collection.
     */
    public DocumentCollection(LotStore lotStore) {
        lotStore.addLotStoreListener(this);
    }
    
    /**
     * Adds a lot to the collection. If the lot already exists (as determined
     * by equals()) the DocumentCollection will take no action, except for
     * notifing registered listeners that the existing lot should be displayed.
     *
     * @param lot Lot to attempt to add
     */
    public void add(Lot lot) {
        if (documents.contains(lot)) {
            fireDocumentActivated(lot);
        } else {
            documents.add(lot);
            fireDocumentAdded(lot);
        }
    }

    /**
     * Removal uses equals() and drops the first equal lot. Listeners are notified even if the lot
     * was not in the collection.
     */
    public void remove(Lot lot) {
        documents.remove(lot);
        fireDocumentRemoved(lot);
    }

    /**
     * Adds a DocumentCollectionListener object. Listeners are notified of
     * DocumentCollection events.
     *
     * Listeners are notifed in descending order in which they are added.
     *
     * @param listener Listener to add
     */
    public void addDocumentCollectionListener(DocumentCollectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a DocumentCollectionListener object.
     *
     * @param listener Listener to remove
     */
    public void removeDocumentCollectionListener(DocumentCollectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Newest listener first, as the class documents. A listener that throws is logged and the rest
     * are still notified.
     */
    private void fireDocumentActivated(Lot lot) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            try {
                listeners.get(i).documentActivated(this, lot);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Same order and error handling as fireDocumentActivated.
     */
    private void fireDocumentAdded(Lot lot) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            try {
                listeners.get(i).documentAdded(this, lot);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Same order and error handling as fireDocumentActivated.
     */
    private void fireDocumentRemoved(Lot lot) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            try {
                listeners.get(i).documentRemoved(this, lot);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Only destruction affects the collection; the other store events are ignored.
     */
    public void lotDestroyed(Lot lot) {
        remove(lot);
    }

    public void lotCreated(Lot lot) {
       
    }

    public void lotUpdated(Lot lot) {
        
    }

    public void startupCompleted() {

    }


}
