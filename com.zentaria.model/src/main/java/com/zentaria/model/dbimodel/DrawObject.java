/*
 * Declares a drawable geometry object that can be resolved into its counterpart in the geometry,
 * in a sketch or in a chosen DrawTopo, and that reports its tag, label, existence and
 * per-dimension entity counts.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.util.DrawTopo;

/**
 * Primitive Draw Object
 */
public interface DrawObject extends PrimitiveModelEntity {

  GeomObject getRepInGeom();
  
  DrawObject getRepInSketch();

  DrawObject getRepIn(DrawTopo topo);
  
  GeomObject castToGeomObject();

  GeomFeature getFeature();

  String tag();

  String getLabel();

  boolean isActiveFlag();

  boolean exists();

  String getType();

  int[] getAssocID();

  int[] getNEntities();

  int[] getNEntitiesMesh();

  int getNFiniteVoids();

  boolean[] getEntityLinear(int dimension);

  boolean[] isEdgeCircular();

  void setAssocAdjInfo();
}
