/*
 * Undoable move of the node at sourcePath into the place named by path. Its inverse is the same
 * move with the two paths swapped.
 */
package com.zentaria.model.data;

import com.zentaria.util.methods.ArrayUtil;

public class TransferTransaction extends MicroTransaction {
   private final int[] sourcePath;

   TransferTransaction(int[] path, int[] sourcePath) {
      super(path);
      this.sourcePath = sourcePath;
   }

   @Override
   MicroTransaction apply(Root root) {
      Node source = root.resolve(this.sourcePath);
      if (source == null) {
         throw new IndexOutOfBoundsException("Incorrect_model_state");
      } else {
         // resolve the parent of the target location
         Node parent = root.resolve(ArrayUtil.subArray(this.path, 0, this.path.length - 1));
         if (parent == null) {
            throw new IndexOutOfBoundsException("Incorrect_model_state");
         } else {
            // The last path element is the child index. For example, path {2,0,3} makes node {2,0}
            // adopt the source at index 3.
            parent.adoptChild(source, this.path[this.path.length - 1]);
            return new TransferTransaction(this.sourcePath, this.path);
         }
      }
   }
}
