/*
 * Callbacks that a lot store sends to each registered listener when a lot is created, updated or
 * destroyed, and once its startup completes.
 */
package com.zalleto.desktop.lotstore;

import com.zalleto.models.Lot;

public interface LotStoreListener {
    
    public void lotDestroyed(Lot l);
    
    public void lotCreated(Lot l);
    
    public void lotUpdated(Lot l);
    
    public void startupCompleted();

}
