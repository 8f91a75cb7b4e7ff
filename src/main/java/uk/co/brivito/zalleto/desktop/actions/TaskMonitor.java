/*
 * Registers itself with the given context when built and turns the "description" and "busy"
 * property changes into typed callbacks for subclasses.
 */
package uk.co.brivito.zalleto.desktop.actions;

public abstract class TaskMonitor implements ApplicationContextListener {
    public TaskMonitor(ApplicationContext context) {
        context.addListener(this);
    }

    /**
     * Other property names are ignored. The cast assumes "busy" carries a Boolean, as Task posts.
     */
    public void propertyChanged(String propertyName, Object value) {
        if(propertyName.equals("description")) {
            this.descriptionChanged((String) value);
        }
        
        if(propertyName.equals("busy")) {
            this.busyChanged((Boolean) value);
        }
    }
    
    public abstract void descriptionChanged(String description);
    public abstract void busyChanged(boolean busy);
}
