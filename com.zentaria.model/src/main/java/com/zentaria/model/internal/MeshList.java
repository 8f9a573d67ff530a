/*
 * List of MeshSequence entries as an EMF EMap keyed by String; create takes a tag and a geom name,
 * and clearMeshes, run and createReset act on the list.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface MeshList extends ModelEntityList<MeshSequence>
{
  public abstract EMap<String, MeshSequence> getMeshes();

  public abstract void clearMeshes();

  public abstract MeshSequence create(String tag, String geom);

  public abstract void run();

  public abstract void createReset(MeshList curList, boolean createGeneratedFeatures);
}
