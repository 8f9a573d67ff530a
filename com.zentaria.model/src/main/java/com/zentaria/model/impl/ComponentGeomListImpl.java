/*
 * Wraps a dbimodel ComponentGeomList as the public ComponentGeomList, inheriting all behaviour
 * from GeomListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentGeomList;

public class ComponentGeomListImpl extends GeomListImpl implements ComponentGeomList {

	private com.zentaria.model.dbimodel.ComponentGeomList internal;
	
	protected ComponentGeomListImpl(com.zentaria.model.dbimodel.ComponentGeomList internal) {
		super(internal);
		this.internal = internal;
	}
	
}
