/*
 * HideGeom counterpart of HideDrawList: an EMF EMap from String to HideGeom, with create(name) and
 * createReset from another HideGeomList.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface HideGeomList extends ModelEntityList<HideGeom>, SelectionContainer
{
  public abstract EMap<String, HideGeom> getHides();

  public abstract HideGeom create(String name);

  public abstract void createReset(HideGeomList resetroot, boolean doglobal);
}
