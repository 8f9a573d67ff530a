/*
 * Declares getters and setters for a geometry entity set. The set holds an owning GeomFeature, a
 * draw object, an all-geometry flag, a CsBitSet of domains and a geometry-OK flag. It also holds
 * associative IDs, either as one int array or as an array of int arrays.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.util.classes.CsBitSet;

public abstract interface GeomEntitySet
{
  public abstract boolean isUseObject();

  public abstract GeomFeature getFeature();

  public abstract void setFeature(GeomFeature feature);

  public abstract DrawObject getGeom();

  /**
   * Gives the same geometry as getGeom but typed as GeomObject, whereas getGeom returns
   * DrawObject.
   */
  public abstract GeomObject getGeomCastToGeomObject();

  public abstract void setGeom(DrawObject geom);

  public abstract boolean isAllgeom();

  public abstract void setAllgeom(boolean allgeom);

  public abstract CsBitSet getDomains();

  public abstract void setDomains(CsBitSet domains);

  public abstract int[] getSingleAssocId();

  public abstract int[][] getAssocIds();

  public abstract void setSingleAssocId(int[] assocId);

  public abstract void setAssocIds(int[][] assocIds);

  public abstract boolean usesMyGeom();

  /**
   * Takes a whole other GeomEntitySet as its source, rather than raw ID arrays as the setters
   * above do.
   */
  public abstract void duplicateAssoc(GeomEntitySet other);

  public abstract void removeAssocIds();

  public abstract boolean isGeomOK();

  public abstract void setGeomOK(boolean geomOK);

  public abstract int[][] takeAssocIds();

  public abstract String getObjectSafe();

  public abstract GeomObject getMyGeom();
}
