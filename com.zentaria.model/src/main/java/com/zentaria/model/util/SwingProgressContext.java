/*
 * Moves each progress notification onto the Swing event dispatch thread with invokeAndWait, so the
 * calling worker thread blocks until the callback has run. Each handle method wraps the
 * ProgressContext callback of the same kind in a Runnable. Any Throwable from that callback goes
 * to handleProgressError on the event thread, so it does not come back to the caller. Interruption
 * and InvocationTargetException end the wait quietly.
 */
package com.zentaria.model.util;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class SwingProgressContext extends ProgressContext {
  protected void handleProgressUpdated(final double progress) {
    try {
      // invokeAndWait throws an Error when called from the event dispatch thread itself, so these
      // handlers must be invoked from another thread.
      SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              try {
                SwingProgressContext.this.progressUpdated(progress);
              } catch (Throwable e) {
                SwingProgressContext.this.handleProgressError(e);
              } 
            }
          });
    } catch (InterruptedException interruptedException) {
      // Restores the interrupt status cleared by invokeAndWait, so code higher up the worker's
      // stack can still see the interruption.
      Thread.currentThread().interrupt();
      return;
    } catch (InvocationTargetException invocationTargetException) {
      // The inner catch already takes every Throwable from progressUpdated, so this is reached
      // only when handleProgressError itself throws.
      return;
    } 
  }
  
  protected void handleProgressDescriptionUpdated(final String description) {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              try {
                SwingProgressContext.this.progressDescriptionUpdated(description);
              } catch (Throwable e) {
                SwingProgressContext.this.handleProgressError(e);
              } 
            }
          });
    } catch (InterruptedException interruptedException) {
      // Returns without restoring the thread's interrupt status.
      return;
    } catch (InvocationTargetException invocationTargetException) {}
  }
  
  protected void handleProgressLogUpdated(final String logMessages) {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              try {
                SwingProgressContext.this.progressLogUpdated(logMessages);
              } catch (Throwable e) {
                SwingProgressContext.this.handleProgressError(e);
              } 
            }
          });
    } catch (InterruptedException interruptedException) {
      return;
    } catch (InvocationTargetException invocationTargetException) {
      return;
    } 
  }
  
  protected void handleStarted() {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              try {
                SwingProgressContext.this.started();
              } catch (Throwable e) {
                SwingProgressContext.this.handleProgressError(e);
              } 
            }
          });
    } catch (InterruptedException interruptedException) {
      return;
    } catch (InvocationTargetException invocationTargetException) {
      return;
    } 
  }
  
  protected void handleFinished(final Throwable throwable) {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              try {
                SwingProgressContext.this.finished(throwable);
              } catch (Throwable e) {
                SwingProgressContext.this.handleProgressError(e);
              } 
            }
          });
    } catch (InterruptedException interruptedException) {
      return;
    } catch (InvocationTargetException invocationTargetException) {
      return;
    } 
  }
}
