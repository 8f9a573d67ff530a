/*
 * Exposes a dbimodel geometric object list through the generic entity list base, which is typed
 * with the public and dbimodel element types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomObject;
import com.zentaria.model.GeomObjectList;

public class GeomObjectListImplInternal
	extends
		GenericModelEntityListImplInternal<GeomObject, com.zentaria.model.dbimodel.GeomObject>
	implements
		GeomObjectList{
	
	/**
	 * The list-specific reference is kept but not read anywhere in this class.
	 */
	@SuppressWarnings("unused")
	private com.zentaria.model.dbimodel.GeomObjectList internal;
	
	protected GeomObjectListImplInternal(
			com.zentaria.model.dbimodel.GeomObjectList object) {
		
		super(object);	
		
		internal = object;
	}
}
