/*
 * Declares queuing and removing EventQueueTask and Runnable tasks, and asking whether the caller
 * is on the dispatch thread.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.EventQueueTask;

public interface ICsDisplay {
    void addEventQueueTask(EventQueueTask task);
    void removeEventQueueTask(EventQueueTask task);
    void addRunnable(Runnable task);
    void removeRunnable(Runnable task);
    boolean isDispatchThread();
}
