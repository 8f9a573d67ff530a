/*
 * Wraps a unit of work as a Runnable that records how it ended. Subclasses implement runTask and
 * may set returnValue, and run stores any failure in exception instead of letting it escape. Once
 * runTask finishes, normally or not, done is set under the task's monitor and notifyAll wakes
 * threads waiting on the task. Those threads can then read isDone, getException and
 * getReturnValue.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.StackTraceUtil;
import com.zentaria.widgets.internal.CsPlugin;

public abstract class EventQueueTask implements Runnable {
   private boolean done = false;
   private final String name;
   private Throwable exception = null;
   protected Object returnValue = null;
   /**
    * Defaults to true; only when false does run log a caught failure before storing it.
    */
   private boolean exceptionsHandled = true;

   public EventQueueTask() {
      this.name = "unnamed task";
   }

   public EventQueueTask(boolean exceptionsHandled) {
      this("unnamed task", exceptionsHandled);
   }

   public EventQueueTask(String name) {
      this.name = name;
   }

   public EventQueueTask(String name, boolean exceptionsHandled) {
      this.name = name;
      this.exceptionsHandled = exceptionsHandled;
   }

   @Override
   public final void run() {
      // ThreadDeath is rethrown so the thread can still stop; any other Throwable is kept in
      // exception and logged only when handlesExceptions() is false.
      try {
         this.runTask();
      } catch (ThreadDeath death) {
         throw death;
      } catch (Throwable e) {
         if (!this.handlesExceptions()) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Unhandled exception in event task.", e);
         }

         this.exception = e;
      }

      try {
         // done is written and waiters are woken under the same lock that isDone uses, so a thread
         // that wakes sees done as true.
         synchronized(this) {
            this.done = true;
            this.notifyAll();
         }
      } catch (Throwable e) {
         StackTraceUtil.logStackTrace(true, CsAbstractPlugin.LogLevel.ERROR);
         this.exception = e;
      }

   }

   public abstract void runTask();

   public synchronized boolean isDone() {
      return this.done;
   }

   public boolean handlesExceptions() {
      return this.exceptionsHandled;
   }

   public String getName() {
      return this.name;
   }

   public Throwable getException() {
      return this.exception;
   }

   public Object getReturnValue() {
      return this.returnValue;
   }
}
