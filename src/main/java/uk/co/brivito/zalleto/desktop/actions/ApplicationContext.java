/*
 * Passes named property changes to registered listeners, always on the Swing event thread, because
 * setProperty queues each notification with invokeLater. Queued notifications are delivered in the
 * order they were posted.
 */
package uk.co.brivito.zalleto.desktop.actions;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ApplicationContext {
    private ArrayList<ApplicationContextListener> listeners
            = new ArrayList<ApplicationContextListener>();

    public ApplicationContext() {}
    
    public void addListener(ApplicationContextListener l) {
        listeners.add(l);
    }
    
    public void removeListener(ApplicationContextListener l) {
        listeners.remove(l);
    }
    
    private void firePropertyChanged(String name, Object value) {
        for(ApplicationContextListener l : listeners) {
            l.propertyChanged(name, value);
        }
    }
    
    public void setProperty(final String name, final Object value) {
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                firePropertyChanged(name, value);
            }
        });
    }
}
