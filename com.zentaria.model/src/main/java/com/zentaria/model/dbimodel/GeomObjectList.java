/*
 * A typed list of geometry objects whose default includeInComparison returns false, keeping it out
 * of model comparison.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of geometry objects.")
public interface GeomObjectList<T extends GeomObject> extends GenericModelEntityList<T> {
   @Override
   default boolean includeInComparison() {
      return false;
   }
}
