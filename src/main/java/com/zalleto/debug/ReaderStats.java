/*
 * Holds the running total and suspect counts for one reader and publishes each increment as a
 * property-change event named "total" or "suspects". These events are how the sidebar table learns
 * to redraw.
 */
package com.zalleto.debug;

import com.zalleto.reader.Reader;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ReaderStats {
    
    private int total;
    private int suspects;
    private Reader reader;
    private PropertyChangeSupport propertySupport;

    public ReaderStats(Reader reader) {
        this.reader = reader;
        propertySupport = new PropertyChangeSupport(this);
    }
    
    public Reader getReader() {
        return reader;
    }
    
    public int getTotal() {
        return total;
    }
    
    public int getSuspects() {
        return suspects;
    }
    
    public void incrementTotal() {
        this.total++;
        // The old value passed is the count minus one, so going from 4 to 5 fires 4 to 5. The
        // values always differ, so PropertyChangeSupport does not suppress the event.
        propertySupport.firePropertyChange("total", this.total - 1, this.total);
    }
        
    public void incrementSuspects() {
        this.suspects++;
        propertySupport.firePropertyChange("suspects", this.suspects - 1, this.suspects);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertySupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertySupport.removePropertyChangeListener(listener);
    }
}
