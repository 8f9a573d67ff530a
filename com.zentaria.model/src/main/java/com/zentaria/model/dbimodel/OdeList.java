/*
 * Typed list of global equations whose createReset copies from a source list holding any Ode
 * subtype.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc(value = "List of global equations")
public abstract interface OdeList<T extends Ode>
  extends GenericModelEntityList<T>
{
  public abstract void createReset(OdeList<? extends Ode> source, boolean reset);
}
