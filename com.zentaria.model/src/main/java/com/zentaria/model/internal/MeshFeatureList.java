/*
 * IListMove feature list tied to a MeshSequence; create takes a tag and an operation name, and
 * problemNames returns String[].
 */
package com.zentaria.model.internal;

public abstract interface MeshFeatureList extends IListMove, PropFeatureList
{
  public abstract MeshSequence getSequence();

  public abstract void setSequence(MeshSequence newSequence);

  public abstract MeshFeature create(String tag, String operation);

  public abstract String[] problemNames();
}
