package com.zalleto.desktop.lotstore;

import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;

import java.util.Date;
import java.util.List;

/**
 * Interface representing a lot store. A lot store is responsible for
 * persisting lots.
 * 
 * Classes that implement this interface can define their own implementation
 * of a lot store for persisting lot contents.
 */
public interface LotStore {
    
    /**
     * Every lookup and destroy method may fail with LotStoreConnectionError; findPendingUpload and
     * getLotFactory declare no checked exception.
     */
    public void start() throws LotStoreConnectionError;
    
    public void shutdown();
    
    public List<Date> findDates() throws LotStoreConnectionError;

    public List<Lot> findLotsByDate(Date date) throws LotStoreConnectionError;
        
    public void destroy(Lot lot) throws LotStoreConnectionError;
    
    public void destroy(List<Lot> lots) throws LotStoreConnectionError;
    
    /**
     * AbstractLotStore's version ignores the offset.
     */
    public void setLotNumberOffset(int offset);
    
    public LotFactory getLotFactory();
    
    public void addLotStoreListener(LotStoreListener listener);
    
    public void removeLotStoreListener(LotStoreListener listener);

    public List<Lot> findPendingUpload();

}
