/*
 * Gives lazily created singleton access to AWT's event dispatch thread check, deferred execution
 * via EventQueue.invokeLater and the screen resolution. getInstance is synchronized, so concurrent
 * first calls create only one instance.
 */
package com.zentaria.widgets.tk.swing;

import com.zentaria.widgets.tk.interfaces.ITkDisplay;

import java.awt.EventQueue;
import java.awt.Toolkit;

public class SwingDisplay implements ITkDisplay {

    private static SwingDisplay instance;

    private SwingDisplay() {
    }

    public static synchronized SwingDisplay getInstance() {
        if (instance == null) {
            instance = new SwingDisplay();
        }

        return instance;
    }

    public boolean isDispatchThread() {
        return EventQueue.isDispatchThread();
    }

    public synchronized void runLater(Runnable task) {
        // invokeLater only queues the task, which then runs later on the event dispatch thread.
        EventQueue.invokeLater(task);
    }

    public int getScreenResolution2() {
        return Toolkit.getDefaultToolkit().getScreenResolution();
    }

}
