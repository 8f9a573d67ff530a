package com.zentaria.widgets;

import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.ThreadDumper;
import com.zentaria.widgets.internal.CsPlugin;
import com.zentaria.widgets.tk.interfaces.ITkDisplay;

/**
 * Encapsulates platform dependent information about the current display.
 */
public class CsDisplay 
{
    /**
     * Created lazily under the synchronized getInstance, so only one display wrapper exists.
     */
    private static CsDisplay instance;
    
    /**
     * Evoke the class using {@link #getInstance()}.
     */
    private CsDisplay()
    {
        tkDisplay = WidgetFactory.getFactory().createDisplay();
    }
    
    /**
     * @return The instance of this class.
     */
    public static synchronized CsDisplay getInstance() 
    {
        if (instance == null)
        {
            instance = new CsDisplay();
        } 
        return instance;
    }

    /** Runs the task on the display's event queue, later; the caller does not wait for it. */
    public void invokeLater(EventQueueTask task)
    {
        tkDisplay.asyncExec(task);
    }

    /**
     * Runs a task synchronously with a 24 hour time out.
     * @param task The task to be run on the display's event queue.
     */
    public void invokeAndWait(EventQueueTask task)
    {
        // Use a one day timeout which is considered long.
        invokeAndWaitWithTimeout(task, 24L * 3600L * 1000L);
    }
    
    /**
     * Invokes a task and waits for its completion or a given timeout, whichever
     * occurs first.
     * @param task    The task to be run.
     * @param timeout The maximum time that the caller is prepared to wait for task,
     *                in milliseconds.
     */
    public void invokeAndWaitWithTimeout(EventQueueTask task, long timeout)
    {
        // On the event thread the task runs inline, because queueing it and then blocking here
        // would wait on a thread that cannot run it.
        if (tkDisplay.isEventThread())
        {
            // the task is to be run immediately under certain conditions.
            task.run();
        }
        else
        {
            tkDisplay.asyncExec(task);
        }
        
        // Wait for the task to complete.
        long startTime = System.currentTimeMillis();
        // Waits in slices of at most 10 seconds, so completion is still noticed if a notify is
        // missed.
        long pollTime = 10000;
        long runTime = 0;
        synchronized (task)
        {
            while (!task.isDone() && runTime < timeout)
            {
                try
                {
                    task.wait(pollTime);
                }
                catch (InterruptedException e)
                {
                    // An interrupt is logged, the thread's interrupt status is restored and
                    // waiting stops.
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Interruption in CsDisplay.invokeAndWait", e);
                    Thread.currentThread().interrupt();
                    break;
                }
                // Elapsed time is measured from before the wait, so the timeout counts total wall
                // time, not the number of polls.
                runTime = System.currentTimeMillis() - startTime;
            }
        }
        
        // If an exception occurred in this task, rethrow it, wrapping checked
        // exceptions in a RuntimeException.
        Throwable taskException = task.getException();
        // A task failure is reported before the timeout check, so a task that threw is never
        // reported as timed out.
        if (taskException != null)
        {
            if (taskException instanceof RuntimeException)
            {
                throw (RuntimeException)taskException;
            }
            throw new RuntimeException(taskException);
        }

        // If the task did not finish, then throw a run time exception here to
        // inform the caller.
        if (!task.isDone())
        {
            // Dump all active threads first as well.
            ThreadDumper.dumpThreads(true, CsAbstractPlugin.LogLevel.INFO);
            
            // Reports whole seconds; for example 86400500 ms shows as 86400 sec.
            throw new RuntimeException(
                    "Gave up waiting for task '" + task.getName() + 
                    "' after " + runTime / 1000L +
                    " sec on the event queue!"  );
        }
    }
    
    /**
     * @return The display index - used to look up font information.
     */
    public int getDisplayIndex()
    {
        return tkDisplay.getDisplayIndex();
    }
    
    // The reference to the implementation information.
    protected ITkDisplay tkDisplay;
}
