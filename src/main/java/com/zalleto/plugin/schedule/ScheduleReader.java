/*
 * Turns lots handed in by code into reading events: injectNewLot fills a fresh lot from the
 * stream's lot factory with the given header fields and queues an event, and read on the dribble
 * stream blocks until one is queued. eof is always false, so a consumer keeps reading
 * indefinitely.
 */
package com.zalleto.plugin.schedule;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.reader.Reader;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ScheduleReader implements Reader{
    
    /**
     * Reader whose dribble stream emits a reading event for each lot
     * passed to injectNewLot.
     */
    
    private ScheduleInputStream is = new ScheduleInputStream();
    
    ScheduleReader(){
        System.out.println("INSTANTIATED: " + this);
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return is;
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
    }

    @Override
    public void close() throws IOException{
    }

    
    public void injectNewLot(Lot headers){
        is.injectNewLot(headers);
    }
    
    @Override
    public String getAlias() {
        return toString();
    }

    @Override
    public void setAlias(String alias) {
    }
    
    
    
    private class ScheduleInputStream extends AbstractReadingInputStream {
        
        /**
         * Unbounded, so injecting never blocks the caller.
         */
        private BlockingQueue<ReadingEvent> newLotQueue = new LinkedBlockingQueue<ReadingEvent>();
        
        ScheduleInputStream(){
            System.out.println("INSTANTIATED: " + this);
        }
        
        void injectNewLot(Lot headers){
            Lot newLot = getLotFactory().getNewLot();
            
            updateLot(headers, newLot);
            
            // The event names this stream as its source.
            newLotQueue.add(new ReadingEvent(this, newLot));
        }
        
        
        
        @Override
        public ReadingEvent read() throws IOException {
            try {
                // take waits until a lot is injected; an interrupt is rethrown as
                // InterruptedIOException so callers see it through the IOException contract.
                return newLotQueue.take();
            } catch (InterruptedException ex) {
                throw new InterruptedIOException();
            }
        }

        @Override
        public boolean eof() throws IOException{
            return false;
        }

        @Override
        public void close() throws IOException{
        }
    }
    
    /**
     * Copies only fields the headers actually carry: nulls are skipped and a lot number must also
     * be non-empty, so a headers lot number of "" leaves the factory-made lot's number in place.
     */
    private void updateLot(Lot l1, Lot l2){
        if(l1.getSourceLocation() != null)      l2.setSourceLocation(l1.getSourceLocation());
        if(l1.getDepartureKeeper() != null)     l2.setDepartureKeeper(l1.getDepartureKeeper());
        if(l1.getLotNumber() != null && l1.getLotNumber().length() > 0) l2.setLotNumber(l1.getLotNumber());
        if(l1.getActualNumberInLot() != null)   l2.setActualNumberInLot(l1.getActualNumberInLot());
    }
}
