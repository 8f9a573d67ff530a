/*
 * Runs tasks one after another on a single background thread. Each task is bound to a progress
 * context that is registered as a run listener for the task's duration and told when the task
 * starts and finishes. run returns the context at once, before the task has begun.
 */
package com.zentaria.model.util;

import com.zentaria.nativeutil.runnable.RunManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressWorker
{
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used by the one-argument run; while it is null, each call gets a fresh ProgressContext.
     */
    private static ProgressContext defaultContext;
    private static ProgressContext activeContext;
    
    public static void setContext(ProgressContext defaultContext)
    {
        ProgressWorker.defaultContext = defaultContext;
    }
    
    public static ProgressContext run(Runnable task)
    {
        if (defaultContext != null) 
        {
            return run(task, defaultContext);
        }
        return run(task, new ProgressContext());
    }
    
    public static ProgressContext run(final Runnable task, ProgressContext context)
    {
        // The active context is static and set on the executor thread when the task starts running.
        executor.submit(new Runnable() 
        {
            
            @Override
            public void run()
            {
                // Only one task runs at a time, so activeContext changes only between tasks.
                activeContext = context;
                ProgressWorker.runTask(task);
            }
        });
        return context;
    }
    
    private static void runTask(Runnable task)
    {
        try 
        {
            // The manager is reset and the listener added before the task runs, so events raised
            // by the task reach this context.
            RunManager.getInstance().reset();
            RunManager.getInstance().addListener(activeContext);
            activeContext.reset();
            activeContext.handleStarted();
            
            task.run();
            activeContext.handleFinished(null);
        }
        catch (Throwable t) 
        {
            // A task that throws still finishes its context, with the error; the listener is
            // removed in every case.
            activeContext.handleFinished(t);
        }
        finally 
        {
            RunManager.getInstance().removeListener(activeContext);
        }
    }
}
