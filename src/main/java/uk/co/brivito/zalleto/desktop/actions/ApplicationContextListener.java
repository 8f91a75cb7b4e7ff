/*
 * Receives a name and value from ApplicationContext on the event thread.
 */
package uk.co.brivito.zalleto.desktop.actions;

public interface ApplicationContextListener {
    public void propertyChanged(String name, Object value);
}
