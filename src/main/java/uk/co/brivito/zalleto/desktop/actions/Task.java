/*
 * An Action that, when triggered, asks for confirmation if it was given a confirmation message,
 * then runs itself on a new thread. While runInThread works, it posts its description and a busy
 * flag through the application context, and TaskMonitor instances observe these. Subclasses supply
 * the work and a completion hook.
 */
package uk.co.brivito.zalleto.desktop.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import uk.co.brivito.zalleto.desktop.App;

public abstract class Task extends AbstractAction implements Runnable {
    private String name = null;
    private String description = null;
    private String confirmation = null;

    public Task(String name) {
        super(name);
        this.name = name;
    }
    
    public Task(String name, String description) {
        this(name);
        this.description = description;
    }
        
    public Task(String name, String description, String confirmation) {
        this(name, description);
        this.confirmation = confirmation;
    }
    
    public abstract void runInThread();
    
    public void run() {
        if(this.description != null) {
            App.getContext().setProperty("description", this.description);
        }
        
        // The description is posted before busy is set to true. invokeLater keeps that order, so
        // listeners see the new description first.
        App.getContext().setProperty("busy", true);
        try {
            runInThread();
        } finally {
            // Runs in finally, so busy is reset to false and taskCompleted is called even when
            // runInThread throws. Both run on the task thread, not the event thread.
            App.getContext().setProperty("busy", false);
            
            taskCompleted();
        }
    }
    
    public abstract void taskCompleted();
    
    public void actionPerformed(ActionEvent e) {
        boolean proceed = true;
        
        if(this.confirmation != null) {
            int response = JOptionPane.showConfirmDialog(null,
                confirmation,
                "Confirmation Required",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

            // Any answer other than yes, including closing the dialog, cancels the task.
            if(response != JOptionPane.YES_OPTION) {
                proceed = false;
            }
        }
        
        if(proceed) {
            Thread t = new Thread(this, "ZalleToDesktopTask");
            t.start();
        }
    }
}
