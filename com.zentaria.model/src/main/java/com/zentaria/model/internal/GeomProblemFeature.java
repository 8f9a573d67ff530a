/*
 * Geometry feature with a depth and indexed access to nested problem features.
 */
package com.zentaria.model.internal;

public abstract interface GeomProblemFeature
  extends GeomFeature
{
  public abstract int depth();
  
  public abstract GeomProblemFeature get(int index);
}
