/*
 * Binds a dbimodel geometric object to the public GeomObject interface; all behaviour comes from
 * GeomContainerImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomObject;

public class GeomObjectImplInternal
	extends
		GeomContainerImplInternal implements GeomObject {
	
	/**
	 * Stored alongside the superclass copy but never read here, hence the unused suppression.
	 */
	@SuppressWarnings("unused")
	private com.zentaria.model.dbimodel.GeomObject internal;
	
	protected GeomObjectImplInternal(
			com.zentaria.model.dbimodel.GeomObject object) {
		
		super(object);	
		
		internal = object;
	}
}
