package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

/**
 * Tag-keyed collection of mesh sequences.
 */
public abstract interface MeshList extends ModelEntityList<MeshSequence>
{
  public abstract EMap<String, MeshSequence> getMeshes();

  public abstract void clearMeshes();

  public abstract MeshSequence create(String paramString1, String paramString2);

  /**
   * Builds all meshes in the list.
   */
  public abstract void run();

  public abstract void createReset(MeshList paramMeshList, boolean paramBoolean);
}
