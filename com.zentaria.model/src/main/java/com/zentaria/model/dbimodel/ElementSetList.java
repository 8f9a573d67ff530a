/*
 * Declares the generic list of mesh element sets, adding only createReset from a source list with
 * a force flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of mesh element sets")
public interface ElementSetList<T extends ElementSet> extends GenericModelEntityList<T> {
  
  public void createReset(ElementSetList<? extends ElementSet> source, boolean force);

}
