/*
 * Coordinate frame of a geometry sequence, with getter and fluent-setter pairs for its geometry
 * tag, coordinate names and sort order. It also has role queries for material, mesh, spatial and
 * geometry frames, accessors that return those role frames, and lookups of its frame features
 * through sshape.
 */
package com.zentaria.model.internal;

import com.zentaria.model.internal.physics.Physics;

import org.eclipse.emf.common.util.EList;

public interface Frame
  extends ModelEntity
{
  public GeomSequence getGeom();
  
  public EList<Physics> getPhysics();
  
  public FrameFeature sshape(String tag);
  
  public FrameFeatureList sshape();
  
  public Frame geom(String geomTag);
  
  public String geom();
  
  public String[] coord();
  
  /**
   * Both coord setters return a Frame, so calls can be chained; the int overload sets one entry by
   * index.
   */
  public Frame coord(String[] coords);
  
  public Frame coord(int index, String coord);
  
  public boolean isGeometryFrame();
  
  public int sorder();
  
  public Frame sorder(int order);
  
  public Frame geometryFrame();
  
  public String identifier();
  
  public String varNameSuffix();
  
  public boolean isMaterialFrame();
  
  public boolean isMeshFrame();
  
  public Frame materialFrame();
  
  public Frame meshFrame();
  
  public boolean isSpatialFrame();
  
  public Frame spatialFrame();

  public String[] inPlaneCoord();

  public void createReset(Frame src, boolean afterGeomRun);

  /**
   * These six deprecated lowercase spellings sit beside the camel-case role queries declared
   * above, which have the same names apart from case.
   */
  @Deprecated
  public boolean ismeshframe();

  @Deprecated
  public Frame meshframe();

  @Deprecated
  public boolean ismaterialframe();

  @Deprecated
  public Frame materialframe();

  @Deprecated
  public boolean isspatialframe();

  @Deprecated
  public Frame spatialframe();
}
