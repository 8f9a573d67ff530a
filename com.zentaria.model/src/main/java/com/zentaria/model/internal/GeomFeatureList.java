/*
 * Property-feature list of geometry features tied to one geometry sequence, which creates features
 * from a tag and a type string.
 */
package com.zentaria.model.internal;

public abstract interface GeomFeatureList
  extends PropFeatureList
{
  public abstract GeomSequence getSequence();
  
  public abstract void setSequence(GeomSequence sequence);
  
  public abstract GeomFeature create(String tag, String type);

  public abstract void initDynamicOperations();
}
