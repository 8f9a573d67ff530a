/*
 * Declares a generic list of save point geometries that maps a GeomSequence to its SavePointGeom
 * or to a current GeomSequence.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface SavePointGeomList
  extends GenericModelEntityList<SavePointGeom>
{
  public abstract EMap<String, SavePointGeom> getObjects();
  
  public abstract SavePointGeom getSavePointGeom(GeomSequence geom);
  
  public abstract GeomSequence getCurrentGeom(GeomSequence geom);
}
