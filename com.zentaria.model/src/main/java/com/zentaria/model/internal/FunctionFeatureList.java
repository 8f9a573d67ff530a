/*
 * Movable property-feature list of functions, exposing the list's file names and an update call
 * made before solving.
 */
package com.zentaria.model.internal;

public abstract interface FunctionFeatureList
  extends IListMove, PropFeatureList
{
  public abstract String[] files();
  
  public abstract void updateBeforeSolve();
}
