/*
 * Selection that can refer to a named SelectionFeature, with named(String) returning the selection
 * and named() a String, plus createReset from an AbstractSelection.
 */
package com.zentaria.model.internal;

public abstract interface LocalSelection extends Selection
{
  public abstract SelectionFeature getNamedSelection();

  public abstract LocalSelection named(String name);

  public abstract String named();

  public abstract void createReset(AbstractSelection newEntity, boolean varsOnly);
}
