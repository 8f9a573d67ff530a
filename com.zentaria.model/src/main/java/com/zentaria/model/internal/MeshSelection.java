/*
 * LocalSelection with remaining() and isRemaining, plus createReset from an AbstractSelection and
 * a flag.
 */
package com.zentaria.model.internal;

public abstract interface MeshSelection extends LocalSelection
{
  public abstract void remaining();

  public abstract boolean isRemaining();

  public abstract void createReset(AbstractSelection from, boolean reset);
}
