/*
 * Lets an action report context-menu paths for creating a feature, each a path of names paired
 * with an index. By default it reports none and returns null.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.physics.Physics;

import java.util.Collection;

public interface IActionCreateFeature {
   int NO_WEIGHT = 0;

   default Collection<PathIndexPair> getContextMenuPath(String feature, int order, int numCoupledModes, Physics physics) {
      return null;
   }

   public static class PathIndexPair {
      public String[] path;
      public int index;

      public PathIndexPair(String[] path, int index) {
         this.path = path;
         this.index = index;
      }
   }
}
