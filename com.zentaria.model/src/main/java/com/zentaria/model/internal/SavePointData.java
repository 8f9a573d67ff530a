/*
 * Declares a model entity that lists save point geometries and finds one by tag.
 */
package com.zentaria.model.internal;

public abstract interface SavePointData
  extends ModelEntity
{
  public abstract SavePointGeomList geom();
  
  public abstract SavePointGeom geom(String tag);
}
