/*
 * Geometry feature list that returns the names of its error and warning entries.
 */
package com.zentaria.model.internal;

public abstract interface GeomProblemFeatureList
  extends GeomFeatureList
{
  public abstract String[] errorNames();
  
  public abstract String[] warningNames();
}
