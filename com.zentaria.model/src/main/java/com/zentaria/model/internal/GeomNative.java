/*
 * Geometry info base holding a raw native Geom, with a call to clear it.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.geom.Geom;

public abstract interface GeomNative
  extends GeomInfoBase
{
  public abstract Geom getGeom();
  
  public abstract void setGeom(Geom geom);

  public abstract void clearNativeGeom();
}
