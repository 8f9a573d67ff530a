/*
 * Geometry info holder that also carries association IDs, a native geometry wrapper and a raw
 * native Geom. It supplies render geometry by level and index, and render draw data by index.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;

public abstract interface GeomContainer
  extends GeomInfo
{
  public abstract int[] getAssocID();
  
  public abstract void setAssocID(int[] assocID);
  
  public abstract GeomNative getGeomnative();
  
  public abstract void setGeomnative(GeomNative geomNative);
  
  public abstract boolean exportManifoldBodies(String fileName);
  
  public abstract Geom getGeom();
  
  public abstract void setGeom(Geom geom);
  
  public abstract RenderGeom getRenderGeom(RenderLevel level, int index);
  
  /**
   * Takes the level as a plain int, unlike getRenderGeom, which takes a RenderLevel.
   */
  public abstract RenderGeom getRenderGeomServer(int level, int index);
  
  public abstract RenderDraw getRenderDraw(int index);
  
  public abstract void setAssocIDNewRef(int[] assocID);
  
  public abstract GeomInfo info();
}
