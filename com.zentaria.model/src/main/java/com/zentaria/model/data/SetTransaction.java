/*
 * Undoable write of one attribute slot on a node found by path. apply stores the value, resurrects
 * it when it is a PrimitiveParent, and returns a new SetTransaction holding the previous value as
 * its inverse.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.primitive.ContainedPrimitive;
import com.zentaria.model.data.primitive.PrimitiveParent;

public class SetTransaction extends MicroTransaction {
   int slot;
   Object value;

   SetTransaction(int[] path, int slot, Object value) {
      super(path);
      this.slot = slot;
      this.value = value;
   }

   @Override
   MicroTransaction apply(Root root) {
      Node node = root.resolve(this.path);
      if (node == null) {
         throw new IndexOutOfBoundsException("Incorrect_model_state");
      } else {
         Object previous = node.setAttributeRaw(this.slot, this.value);
         if (this.value instanceof PrimitiveParent) {
            ((PrimitiveParent)this.value).resurrect();
         }

         // Applying the returned transaction writes the old value back into the same slot, which
         // gives the undo or redo counterpart.
         return new SetTransaction(this.path, this.slot, previous);
      }
   }

   @Override
   public String toString() {
      return "SET " + this.value;
   }

   @Override
   protected void cleanup() {
      // Only ContainedPrimitive values get a final dispose before the base cleanup runs.
      if (this.value instanceof ContainedPrimitive) {
         ((ContainedPrimitive)this.value).finalDispose();
      }

      super.cleanup();
   }
}
