/*
 * Wraps an internal PropValue, handing it to the PrimitiveModelEntityImpl base and keeping it
 * under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PropValue;

public class PropValueImpl extends PrimitiveModelEntityImpl implements PropValue {

	private com.zentaria.model.internal.PropValue internal;
	
	protected PropValueImpl(com.zentaria.model.internal.PropValue internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
