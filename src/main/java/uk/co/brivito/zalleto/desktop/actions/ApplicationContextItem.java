/*
 * A label object that shows its description wherever it is rendered through toString.
 */
package uk.co.brivito.zalleto.desktop.actions;

public class ApplicationContextItem {
    private String description = null;
    public ApplicationContextItem(String description) {
        this.description = description;
    }
    
    @Override
    public String toString() {
        return description;
    }
}
