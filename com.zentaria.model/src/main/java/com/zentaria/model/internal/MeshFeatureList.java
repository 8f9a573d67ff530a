package com.zentaria.model.internal;

/**
 * Reorderable list of mesh features tied to their owning sequence.
 */
public abstract interface MeshFeatureList extends IListMove, PropFeatureList
{
  public abstract MeshSequence getSequence();

  public abstract void setSequence(MeshSequence paramMeshSequence);

  public abstract MeshFeature create(String paramString1, String paramString2);

  public abstract String[] problemNames();
}
