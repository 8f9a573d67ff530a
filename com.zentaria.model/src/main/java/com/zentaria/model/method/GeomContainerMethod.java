/*
 * Wraps a geometry container entity and exposes its native geometry, a key that identifies which
 * mesh entities are kept, and a way to attach new native geometry. getMeshKeepEntitiesKey gets its
 * key in one of two ways. It either parses the key string the mesh holds, or it hashes the mesh's
 * construction entities through calculateMeshControlHashKey.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IGeomContainerInternal;
import com.zentaria.model.method.internal.IGeomNativeInternal;
import com.zentaria.nativemph.geom.Geom;

import java.util.Arrays;

public abstract class GeomContainerMethod extends ModelEntityMethod
{
  public GeomContainerMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public IGeomContainerInternal getMe()
  {
    return (IGeomContainerInternal)getEntity();
  }

  public Geom getGeom() {
    IGeomNativeInternal geomNativeInternal = (IGeomNativeInternal)getMe().getGeomnative();
    // Gives null when no native geometry object is attached to the container.
    return geomNativeInternal == null ? null : geomNativeInternal.getGeom();
  }

  public long getMeshKeepEntitiesKey(String meshTag)
  {
    // The cast assumes the entity is a GeomSequence; any other container type fails here with a
    // ClassCastException.
    GeomSequence sequence = (GeomSequence)getMe();
    long l = 0L;
    if (sequence.isDefinedByMesh()) {
      try {
        // A key string that is not a valid long is ignored, and the key stays 0.
        l = Long.parseLong(getModel().mesh(meshTag).getKeyForEntitiesToKeep()); } catch (NumberFormatException e) {
      }
    }
    else if (!Arrays.equals(sequence.getNEntities(), sequence.getNEntitiesMesh())) {
      // Reached only for a sequence not defined by a mesh whose entity counts differ from the mesh
      // counts; when the counts match, the key stays 0.
      l = calculateMeshControlHashKey(getModel().mesh(meshTag).getConstructionEntitiesToKeep());
    }
    return l;
  }

  // Polynomial hash over the row index and the entries of each row
  public static long calculateMeshControlHashKey(int[][] entitiesToKeep) {
    // Worked example: {{5},{7}} gives 5 after row 0, then 5*2593+1*999931 = 1012896, then
    // 1012896*2593+7 = 2626439335. An empty array gives 0, and long overflow wraps silently.
    long l = 0L;
    int i = 0;
    long j = 2593L;
    long k = 999931L;
    for (int[] entities : entitiesToKeep) {
      l = l * j + i * k;
      i++;
      for (int entity : entities)
        l = l * j + entity;
    }
    return l;
  }

  public void setGeom(long handle, Geom[] geoms, int mode, boolean flag)
  {
    getMe().setNewGeomNative(handle, geoms, mode, flag);
  }
}
