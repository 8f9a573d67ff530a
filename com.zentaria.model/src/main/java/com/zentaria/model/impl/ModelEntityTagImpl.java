/*
 * Wraps a dbimodel ModelEntityTag, handing it to the PrimitiveModelEntityImpl base and keeping it
 * here under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ModelEntityTag;

public class ModelEntityTagImpl extends PrimitiveModelEntityImpl implements ModelEntityTag {

	private com.zentaria.model.dbimodel.ModelEntityTag internal;
	
	protected ModelEntityTagImpl(com.zentaria.model.dbimodel.ModelEntityTag internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
