/*
 * Declares a geometric selection whose builder methods each return a Selection, so calls can
 * chain. A chain can name its scope as global, a geometry tag with optional dimensions and tags,
 * all geometry, or everything. It can then set, add or remove entity numbers and combine with
 * another Selection by intersection, union or difference. inputDimension and inputEntities read
 * the input back, and a type list and a mesh-interior flag describe it.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public abstract interface Selection
  extends AbstractSelection
{
  public abstract boolean isAllgeom();
  
  public abstract EList<HL_TYPES> getTypeList();
  
  public abstract boolean isIncludeMeshInterior();
  
  public abstract void setIncludeMeshInterior(boolean include);
  
  public abstract Selection global();
  
  public abstract Selection geom(String geomTag);
  
  public abstract Selection geom(String geomTag, int dim);
  
  public abstract Selection geom(String geomTag, int dim, int outDim, String[] tags);
  
  public abstract Selection geom(int dim);
  
  public abstract Selection allGeom();
  
  public abstract Selection all();
  
  public abstract Selection set(int... entities);
  
  public abstract Selection add(int... entities);
  
  public abstract Selection remove(int... entities);
  
  public abstract Selection inherit(boolean inherit);
  
  public abstract Selection intersection(Selection other);
  
  public abstract Selection union(Selection other);
  
  public abstract Selection difference(Selection other);
  
  public abstract int inputDimension();
  
  public abstract int[] inputEntities();
  
  public abstract void createReset(AbstractSelection source, boolean flag);
  
  public abstract Selection model(String modelTag);
  
  public abstract Selection useSelectionCache(boolean use);
  
  public abstract GeomSequence getGeomSequence();
  
  /**
   * Deprecated spelling of allGeom.
   */
  @Deprecated
  public abstract Selection allgeom();
}
