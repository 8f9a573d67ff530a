/*
 * Keeps undo and redo stacks of UndoStep groups, each a chain of MicroTransaction objects whose
 * apply performs the reversal and returns the inverse. Callers call startTransaction to open a
 * group; the next recorded transaction then pushes a new step, and later ones append to it until
 * the next start. undo and redo pop a step, revert it on the root while state is UNDO or REDO, and
 * push the returned inverse step onto the other stack. A null undo stack means recording is off.
 * Listeners are told of recorded transactions and of stack changes.
 */
package com.zentaria.model.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Manage the undo redo operations.
 */
public class UndoRedo {
   private final Root root;
   /**
    * Null until the first committed group, and again after dispose or clearUndoStack(true). While
    * it is null and no start is pending, recorded transactions are not kept.
    */
   private LinkedList<UndoRedo.UndoStep> undoStack;
   private LinkedList<UndoRedo.UndoStep> redoStack;
   private UndoRedo.STATE state;
   private final List<IUndoRedoStackListener> listeners;
   private int maxUndoLength;
   private boolean transactionStarted;

   UndoRedo(Root root) {
      this.state = UndoRedo.STATE.NORMAL;
      this.listeners = new ArrayList();
      this.maxUndoLength = 5;
      this.transactionStarted = false;
      this.root = root;
   }

   public synchronized void addUndoRedoStackListener(IUndoRedoStackListener listener) {
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }

   public synchronized void removeUndoRedoStackListener(IUndoRedoStackListener listener) {
      this.listeners.remove(listener);
   }

   private synchronized void fireUndoRedoStackChanged() {
      Iterator<IUndoRedoStackListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IUndoRedoStackListener listener = iterator.next();
         listener.undoRedoStackChanged();
      }

   }

   private synchronized void fireMicroTransactionAdded() {
      Iterator<IUndoRedoStackListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IUndoRedoStackListener listener = iterator.next();
         listener.microTransactionAdded();
      }

   }

   private synchronized void firePreUndoRedo() {
      Iterator<IUndoRedoStackListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IUndoRedoStackListener listener = iterator.next();
         listener.preUndoRedo();
      }

   }

   private synchronized void firePostUndoRedo() {
      Iterator<IUndoRedoStackListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IUndoRedoStackListener listener = iterator.next();
         listener.postUndoRedo();
      }

   }

   /**
    * Returns false and changes nothing when a start is already pending, so repeated starts still
    * yield one step.
    */
   public boolean startTransaction() {
      if (this.transactionStarted) {
         return false;
      } else {
         this.transactionStarted = true;
         return true;
      }
   }

   /**
    * Pushes an empty step and trims the oldest one; with the default limit of 5, pushing a sixth
    * step disposes the first. Any redo history is disposed, since it no longer follows from the
    * new state.
    */
   private void commitPending() {
      this.transactionStarted = false;
      if (this.undoStack == null) {
         this.undoStack = new LinkedList();
      }

      this.undoStack.add(new UndoRedo.UndoStep());
      if (this.undoStack.size() > this.maxUndoLength) {
         this.undoStack.removeFirst().disposeAll();
      }

      if (this.redoStack != null) {
         this.disposeStack(this.redoStack, false);
      }

      this.redoStack = null;
      this.fireUndoRedoStackChanged();
   }

   public boolean canUndo() {
      return this.undoStack != null && this.undoStack.size() > 0;
   }

   public boolean canRedo() {
      return this.redoStack != null && this.redoStack.size() > 0;
   }

   public void undo() {
      if (!this.canUndo()) {
         throw new UnsupportedOperationException("Nothing to undo");
      } else {
         this.transactionStarted = false;
         UndoRedo.UndoStep step = this.undoStack.removeLast();
         if (this.state != UndoRedo.STATE.NORMAL) {
            throw new IllegalStateException("Undo not allowed.");
         } else {
            try {
               this.firePreUndoRedo();
               // Once state is UNDO, recordTransaction throws, so the model changes made by apply
               // are not recorded as new history.
               this.state = UndoRedo.STATE.UNDO;
               UndoRedo.UndoStep reverted = step.revertOn(this.root);
               if (this.redoStack == null) {
                  this.redoStack = new LinkedList();
               }

               this.redoStack.add(reverted);
            } finally {
               this.endRevert();
            }

         }
      }
   }

   public void redo() {
      if (!this.canRedo()) {
         throw new UnsupportedOperationException("Nothing to redo");
      } else {
         this.transactionStarted = false;
         if (this.state != UndoRedo.STATE.NORMAL) {
            throw new IllegalStateException("Undo not allowed.");
         } else {
            try {
               this.firePreUndoRedo();
               this.state = UndoRedo.STATE.REDO;
               UndoRedo.UndoStep reverted = this.redoStack.removeLast().revertOn(this.root);
               this.undoStack.add(reverted);
            } finally {
               this.endRevert();
            }

         }
      }
   }

   /**
    * An exception from a postUndoRedo listener is held until the stack-changed event has fired and
    * is then rethrown, so a failing post listener does not keep stack listeners from hearing of
    * the change.
    */
   private void endRevert() {
      this.state = UndoRedo.STATE.NORMAL;
      RuntimeException error = null;

      try {
         this.firePostUndoRedo();
      } catch (RuntimeException e) {
         error = e;
      }

      this.fireUndoRedoStackChanged();
      if (error != null) {
         throw error;
      }
   }

   public int getMaximalUndoLength() {
      return this.maxUndoLength;
   }

   /**
    * Zero is accepted, while a negative limit throws IllegalArgumentException. Existing steps are
    * not trimmed until the next group is committed.
    */
   public void setMaximalUndoLength(int maxUndoLength) {
      if (maxUndoLength < 0) {
         throw new IllegalArgumentException();
      } else {
         this.maxUndoLength = maxUndoLength;
      }
   }

   public void addTransaction(MicroTransaction transaction) {
      this.recordTransaction(transaction, true);
   }

   /**
    * A pending start is committed first, so the transaction lands in the new step. With no undo
    * stack the transaction is dropped, and it is cleaned up if disposeIfUnrecorded is set.
    * Otherwise it is appended to the last step, with a step created first if the stack is empty,
    * and any redo history is disposed.
    */
   void recordTransaction(MicroTransaction transaction, boolean disposeIfUnrecorded) {
      if (this.state != UndoRedo.STATE.NORMAL) {
         throw new IllegalStateException("Cannot add undo/redo transaction now (" + transaction.toString() + ")");
      } else {
         boolean changed = false;
         this.fireMicroTransactionAdded();
         if (this.transactionStarted) {
            this.commitPending();
         }

         if (this.undoStack == null) {
            if (disposeIfUnrecorded) {
               transaction.cleanup();
            }

         } else {
            if (this.undoStack.size() == 0) {
               this.undoStack.add(new UndoRedo.UndoStep());
               changed = true;
            }

            if (this.redoStack != null) {
               this.disposeStack(this.redoStack, false);
               changed = true;
            }

            this.redoStack = null;
            this.undoStack.getLast().append2(transaction);
            // Listeners hear of a stack change here only when a step was created or redo history
            // was dropped; commitPending fires its own event.
            if (changed) {
               this.fireUndoRedoStackChanged();
            }

         }
      }
   }

   void disposeUnrecorded(MicroTransaction transaction) {
      if (this.undoStack == null) {
         transaction.cleanup();
      }

   }

   void disposeStack(LinkedList<UndoRedo.UndoStep> stack, boolean reverse) {
      if (reverse) {
         Collections.reverse(stack);
      }

      Iterator<UndoRedo.UndoStep> iterator = stack.iterator();

      while(iterator.hasNext()) {
         UndoRedo.UndoStep step = iterator.next();
         step.disposeAll();
      }

   }

   @Override
   public String toString() {
      String text = "";
      if (this.canUndo()) {
         text = "Undo: " + this.undoStack.getLast();
      } else {
         text = text + "Empty undo stack.";
      }

      if (this.canRedo()) {
         text = text + "\n\nRedo: " + this.redoStack.getLast();
      } else {
         text = text + "\n\nEmpty redo stack.";
      }

      return text;
   }

   public UndoRedo.STATE getState() {
      return this.state;
   }

   public boolean isReverting() {
      return this.state != UndoRedo.STATE.NORMAL;
   }

   /**
    * Drops both stacks without disposing their steps. Recording stays off afterwards until a
    * started group recreates the undo stack.
    */
   public void dispose() {
      this.redoStack = null;
      this.undoStack = null;
   }

   /**
    * The undo stack is disposed newest step first. With disable true the stack becomes null and
    * recording stops; otherwise it is emptied and recording continues. Apart from cancelling a
    * pending start, nothing happens and no event fires when the undo stack is already null.
    */
   public void clearUndoStack(boolean disable) {
      this.transactionStarted = false;
      if (this.undoStack != null) {
         this.disposeStack(this.undoStack, true);
         if (disable) {
            this.undoStack = null;
         } else {
            this.undoStack.clear();
         }

         if (this.redoStack != null) {
            this.disposeStack(this.redoStack, false);
         }

         this.redoStack = null;
         this.fireUndoRedoStackChanged();
      }
   }

   public void clearRedoStack() {
      // A pending start is only cancelled; in that case the redo stack is kept and no event fires.
      if (this.transactionStarted) {
         this.transactionStarted = false;
      } else {
         if (this.redoStack != null) {
            this.disposeStack(this.redoStack, false);
         }

         this.redoStack = null;
         this.fireUndoRedoStackChanged();
      }

   }

   public static enum STATE {
      NORMAL,
      UNDO,
      REDO;
   }

   /**
    * One undo group, in which head is the entry point of a chain of transactions linked through
    * getPrevious.
    */
   static class UndoStep {
      MicroTransaction head;

      void append2(MicroTransaction transaction) {
         if (this.head == null) {
            this.head = transaction;
         } else {
            this.head = this.head.chain(transaction);
         }

      }

      public void disposeAll() {
         for(MicroTransaction current = this.head; current != null; current = current.getPrevious()) {
            current.cleanup();
         }

      }

      /**
       * Walks the chain from head through getPrevious, applies each transaction and collects the
       * returned inverses into a new step. A mergeable transaction is held back and applied right
       * after the next one. For example, with A mergeable, then B mergeable, then C not mergeable,
       * the applies run A, C, B. A mergeable transaction with nothing after it throws.
       */
      UndoRedo.UndoStep revertOn(Root root) {
         UndoRedo.UndoStep result = new UndoRedo.UndoStep();
         MicroTransaction current = this.head;
         MicroTransaction deferred = null;

         // a deferred transaction is applied after the one that follows it
         while(true) {
            while(current != null) {
               if (current.canMerge()) {
                  if (deferred != null) {
                     result.append2(deferred.apply(root));
                  }

                  deferred = current;
                  current = current.getPrevious();
               } else {
                  result.append2(current.apply(root));
                  if (deferred != null) {
                     result.append2(deferred.apply(root));
                     deferred = null;
                  }

                  current = current.getPrevious();
               }
            }

            if (deferred != null) {
               throw new RuntimeException("Unexpected reordered operation.");
            }

            return result;
         }
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder();

         for(MicroTransaction current = this.head; current != null; current = current.getPrevious()) {
            // Mergeable entries are tagged because revertOn applies them after the entry that
            // follows them.
            if (current.canMerge()) {
               builder.append(current.toString() + " [AFTER NEXT]\n");
            } else {
               builder.append(current.toString() + "\n");
            }
         }

         if (builder.length() == 0) {
            return "Empty undostack";
         } else {
            return builder.toString();
         }
      }
   }
}
