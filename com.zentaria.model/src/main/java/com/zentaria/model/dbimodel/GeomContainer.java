/*
 * Declares a holder of geometry objects. It exposes native handles (Geom, GeomNative,
 * GeomManagerNative), associative ID arrays, and render geometry at a chosen RenderLevel and
 * dimension. It also offers queries that pick entities of one dimension inside a ball, disk, box
 * or cylinder, and grouping of entities into continuous adjacency classes under a tolerance.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.savepoint.interfaces.IGeomContainer;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;

/**
 * Container of geometry objects
 */
@PrimitiveModelEntity.TypeDoc("Container of geometry objects")
public abstract interface GeomContainer extends com.zentaria.model.dbimodel.GeomInfo, IGeomContainer
{
  public abstract int[] getAssocID();

  public abstract void setAssocID(int[] assocId);

  public abstract void setAssocIDNewRef(int[] assocId);

  public abstract GeomNative getGeomnative();

  public abstract void setGeomnative(GeomNative geomNative);

  public abstract boolean hasGeomNative();

  public abstract boolean exportManifoldBodies(String path);

  @Override
  public abstract Geom getGeom();

  @Override
  public abstract boolean hasGeom();

  /**
   * Takes a tag, a Geom array and an index, the same kinds of value that getGeomTag and
   * getGeomIndex return further down.
   */
  public abstract void setGeom(long geomTag, Geom[] geoms, int index);

  @Override
  public abstract RenderGeom getRenderGeom(RenderLevel level, int dim, int[][] entities, String tag, String frameTag, boolean firstFlag, boolean secondFlag);

  @Override
  public abstract RenderGeom getRenderGeom(RenderLevel level, int dim);

  public abstract int[][] getRealToVirtualMap(String tag);

  public abstract com.zentaria.model.dbimodel.GeomInfo info();

  /**
   * The three adjacency methods share the tolerance and dim arguments and exchange plain int
   * arrays. The classes returned by one call therefore have the right type for the classes
   * argument of another.
   */
  @Override
  public abstract int[] fillContinuousAdjacencyClasses(int[] entities, double tolerance, int dim, int[] classes);

  @Override
  public abstract int[] getContinuousAdjacencyClass(int entity, double tolerance, int dim, int[] entities);

  @Override
  public abstract int[] removeIncompleteContinuousAdjacencyClasses(int[] classes, double tolerance, int dim, int[] entities);

  /**
   * The four find methods share the trailing condition, include and entities arguments, and only
   * their shape parameters differ. For example, the box passes one double array, while the
   * cylinder takes three point arrays and six doubles.
   */
  public abstract int[] findEntitiesInBall(int dim, double[] center, double radius, int condition, boolean include, int[] entities);

  public abstract int[] findEntitiesInDisk(int dim, double[] center, double radius, double normalX, double normalY, double normalZ, int condition, boolean include, int[] entities);

  public abstract int[] findEntitiesInBox(int dim, double[] box, int condition, boolean include, int[] entities);

  public abstract int[] findEntitiesInCylinder(int dim, double[] point1, double[] point2, double[] point3, double d1, double d2, double d3, double d4, double d5, double d6, int condition, boolean include, int[] entities);

  public abstract long getGeomTag();

  public abstract int getGeomIndex();

  public abstract GeomManagerNative geomManagerNative();
}
