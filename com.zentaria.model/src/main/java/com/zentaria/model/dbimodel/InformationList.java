/*
 * Declares a movable generic list of Information objects whose createReset takes another such list
 * as source.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of material information objects")
public abstract interface InformationList<T extends Information>
  extends GenericModelEntityList<T>, IListMove
{
  public abstract void createReset(InformationList source, boolean reset);
}
