/*
 * Persistent CDO object that pairs a geometry feature and a geometry object with a bit set of
 * domains. It also holds flags for using the object, covering all geometry, and geometry validity.
 */
package com.zentaria.model.internal;

import com.zentaria.util.classes.CsBitSet;

import org.eclipse.emf.cdo.CDOObject;

public abstract interface GeomEntitySet
  extends CDOObject
{
  public abstract boolean isUseObject();

  public abstract void setUseObject(boolean useObject);

  public abstract GeomFeature getFeature();

  public abstract void setFeature(GeomFeature feature);

  public abstract GeomObject getGeom();

  public abstract void setGeom(GeomObject geom);

  public abstract boolean isAllgeom();

  public abstract void setAllgeom(boolean allgeom);

  public abstract CsBitSet getDomains();

  public abstract void setDomains(CsBitSet domains);

  /**
   * Kept apart from getGeom and setGeom, so a set holds two separate geometry object references.
   */
  public abstract GeomObject getMyGeom();

  public abstract void setMyGeom(GeomObject myGeom);

  public abstract boolean isGeomOK();

  public abstract void setGeomOK(boolean geomOK);
}
