/*
 * Declares a generic list of initial values whose createReset accepts a list of any Init subtype.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of initial values")
public abstract interface InitList<T extends Init>
  extends GenericModelEntityList<T>
{
  public abstract void createReset(InitList<? extends Init> source, boolean reset);
}
