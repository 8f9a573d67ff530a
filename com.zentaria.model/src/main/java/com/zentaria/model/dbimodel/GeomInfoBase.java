/*
 * Adds to the geometry information contract association-history serialization, an update hook, a
 * fake-info switch, per-dimension geometry-to-mesh maps, space dimension, vertex coordinates and
 * cached-data checks.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.classes.CsIntMultimap;

@PrimitiveModelEntity.TypeDoc("Geometry information.")
public interface GeomInfoBase extends GeomInfo {
   int[] getAssocHistorySerialization();

   void updateInfo();

   void setFakeGeomInfo();

   CsIntMultimap getGeomToMeshGeomMap(int dim);

   void setSpaceDim(int sdim);

   double[][] getVertexCoordReference();

   boolean hasCachedData(IGeomSequence.CachedDataType type);
}
