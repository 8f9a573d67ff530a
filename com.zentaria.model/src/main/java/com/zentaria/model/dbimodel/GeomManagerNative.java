/*
 * Holds a native geometry manager for a model entity. It offers raw, read-only and new-version
 * access to that manager, last and new ID access, association removal and reference updates, and
 * mappings of entities and objects between dimensions. By default it is left out of model
 * comparison.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.nativemph.geom.GeomManager;

public interface GeomManagerNative extends ModelEntity {
   void setGeomManager(GeomManager geomManager);

   GeomManager getGeomManagerRaw();

   GeomManager getGeomManagerReadOnly();

   GeomManager getGeomManagerNewVersion();

   void setLastID(int lastId);

   int getLastID();

   int getNewID();

   void removeAssoc(int[] ids);

   void addRemoveRefs(int[][] added, int[][] removed);

   void clear();

   int[][] mapEntities(int[][] entities, int[][] objects, int fromDim, int toDim, int[][] sourceMap, int[][] targetMap, int mode);

   int[][][] mapObjectsToEntities(int[][] objects, int dim, int[][] sourceMap, int[][] targetMap);

   int[] mapObjects(int[][] objects, int[][] sourceMap, int[][] targetMap, boolean flag);

   int[] getNEntities(int[] ids);

   @Override
   default boolean includeInComparison() {
      return false;
   }

   void printAssocGraph();
}
