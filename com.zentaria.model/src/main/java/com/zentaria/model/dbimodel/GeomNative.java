/*
 * Native-backed geometry info that can clear its native geometry, keeps a CAD representation flag,
 * and is left out of model comparison.
 */
package com.zentaria.model.dbimodel;

public interface GeomNative extends GeomInfoBase {
   void clearNativeGeom();

   boolean isHasCadRep();

   void setHasCadRep(boolean hasCadRep);

   @Override
   default boolean includeInComparison() {
      return false;
   }
}
