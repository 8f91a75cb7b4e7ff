package com.zalleto.desktop.lotstore;

import com.zalleto.models.Lot;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for lot stores. Keeps the registered LotStoreListeners and
 * notifies them of lot store events.
 */
public class AbstractLotStore {
    
    List<LotStoreListener> listeners = new ArrayList<LotStoreListener>();
    
    public void addLotStoreListener(LotStoreListener listener) {
        listeners.add(listener);
    }
    
    public void removeLotStoreListener(LotStoreListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * If supported by the lot store, the offset is used to adjust the lot
     * numbering. This implementation ignores it.
     */
    public void setLotNumberOffset(int offset) {
       
    }

    /**
     * Listeners are called in registration order. An exception from one stops the loop, so later
     * listeners miss the event, and it reaches the caller of the fire method.
     */
    protected void fireLotCreated(Lot l) {
        for (LotStoreListener listener : listeners) {
            listener.lotCreated(l);
        }
    }
  
    protected void fireLotDestroyed(Lot l) {
        for (LotStoreListener listener : listeners) {
            listener.lotDestroyed(l);
        }
    }
    
    /**
     * Same order and error handling as fireLotCreated.
     */
    protected void fireLotUpdated(Lot l) {
        for (LotStoreListener listener : listeners) {
            listener.lotUpdated(l);
        }
    }
    
    protected void fireStartupCompleted() {
        for (LotStoreListener listener : listeners) {
            listener.startupCompleted();
        }
    }
}
