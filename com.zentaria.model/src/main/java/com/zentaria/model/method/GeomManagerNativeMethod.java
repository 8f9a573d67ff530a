/*
 * Hands out sequential ids for a geometry manager entity and forwards object and entity mapping
 * requests to its raw manager.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class GeomManagerNativeMethod extends ModelEntityMethod
{
  public GeomManagerNativeMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public GeomManagerNative getMe()
  {
    return (GeomManagerNative)getEntity();
  }

  public int getNewID() {
    // The new id is one past the stored last id and is written back, so a stored 4 yields 5 and
    // the next call yields 6.
    int i = getMe().getLastID() + 1;
    getMe().setLastID(i);
    return i;
  }
  public int[][] mapEntities(int[][] objects, int[][] entities, int dim, int toDim, int[][] toObjects, int[][] toEntities, int mode) {
    return getMe().getGeomManagerRaw().mapEntities(objects, entities, dim, toDim, toObjects, toEntities, mode);
  }

  public int[][][] mapObjectsToEntities(int[][] objects, int dim, int[][] toObjects, int[][] toEntities) {
    return getMe().getGeomManagerRaw().mapObjectsToEntities(objects, dim, toObjects, toEntities);
  }

  public int[] mapObjects(int[][] objects, int[][] toObjects, int[][] toEntities, boolean flag) {
    return getMe().getGeomManagerRaw().mapObjects(objects, toObjects, toEntities, false);
  }

  /**
   * Adds nothing to the batch key.
   */
  @Override
  public void appendToBatchKey(StringBuilder builder)
  {
  }
}
