/*
 * Generic list of geometry objects that exposes them as a string-keyed map.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface GeomObjectList extends  GenericModelEntityList<GeomObject>
{
	  public abstract EMap<String, GeomObject> getObjects();
}
