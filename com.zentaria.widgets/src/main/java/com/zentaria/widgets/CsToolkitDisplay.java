package com.zentaria.widgets;

import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.interfaces.ICsDisplay;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.tk.interfaces.ITkDisplay;

/**
 * The widget toolkit Display
 */
public class CsToolkitDisplay implements ICsDisplay {
    
    private static final long WAIT_TIMEOUT_MILLIS = 10000L;
    protected static CsToolkitDisplay instance;
    private ITkDisplay tkDisplay;
    
    protected CsToolkitDisplay() {
        // The display wraps whatever toolkit display the loaded widget factory returns.
        this.tkDisplay = WidgetFactory.getFactory().createDisplay();
    }
    
    /**
     * A lazily created singleton; the class-level lock makes sure only one instance is created
     * across threads.
     */
    public static synchronized CsToolkitDisplay getInstance() {
        if (instance == null) {
            instance = new CsToolkitDisplay();
        }
        return instance;
    }
    
    public static synchronized boolean isCreated() {
        if(instance != null) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDispatchThread() {
        return this.tkDisplay.isDispatchThread();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addEventQueueTask(EventQueueTask task) {
        this.tkDisplay.post(task);
    }
    
    /**
     * Executes task synchronously, waits until the task is done and rethrows a runtime exception
     * or error raised by the task.
     */
    @Override
    public void removeEventQueueTask(EventQueueTask task) {
        
        // On the dispatch thread the task runs inline, because posting it and then waiting would
        // block the thread that has to run it.
        if (this.tkDisplay.isDispatchThread()) {
            // Already in event queue, run task directly.
            task.run();
        } else {
            // Not in event queue, schedule task.
            this.tkDisplay.post(task);
        }
        
        // Waits in 10-second steps while rechecking isDone, so a missed notify only delays the
        // wake-up instead of hanging the wait.
        synchronized (task) {
            
            while (!task.isDone()) {
                
                try {
                    // Wait until task completion.
                    task.wait(WAIT_TIMEOUT_MILLIS);
                } catch (final InterruptedException e) {
                    // Log the interruption, restore the interrupt flag and stop waiting.
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Interruption in CsToolkitDisplay.invokeAndWait", e);
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        
        // Only unchecked failures are rethrown on the calling thread; a checked exception from the
        // task is dropped.
        final Throwable t = task.getException();
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        } else if (t instanceof Error) {
            throw (Error) t;
        }
        
    }
    
    /**
     * Wraps runnable in an EventQueueTask and adds task to the event queue of the underlying
     * toolkit.
     */
    @Override
    public void addRunnable(final Runnable runnable) {
        addEventQueueTask(new EventQueueTask() {
            @Override
            public void runTask() {
                runnable.run();
            }
        });
    }
    
    /**
     * Wraps runnable in an EventQueueTask and runs it synchronously, see
     * {@link #removeEventQueueTask(EventQueueTask)}.
     */
    @Override
    public void removeRunnable(final Runnable runnable) {
        removeEventQueueTask(new EventQueueTask() {
            @Override
            public void runTask() {
                runnable.run();
            }
        });
    }
    
    public int getScreenDepth() {
        return this.tkDisplay.getScreenDepth();
    }
    
    public int[] getScreenSize() {
        return this.tkDisplay.getScreenSize();
    }
    
    public FontSpec getDisplayInfo() {
        return this.tkDisplay.getDisplayInfo();
    }
}
