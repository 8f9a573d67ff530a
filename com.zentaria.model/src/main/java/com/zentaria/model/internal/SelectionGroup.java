/*
 * Declares a named, CDO-persisted group of int entity numbers tied to a geometry object, which is
 * also reported as a string.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

public abstract interface SelectionGroup
  extends CDOObject
{
  public abstract String getName();
  
  public abstract void setName(String name);
  
  public abstract GeomObject getGeom();
  
  public abstract int[] getEntities();
  
  public abstract void setEntities(int[] entities);
  
  public abstract String getGeomObject();
}
