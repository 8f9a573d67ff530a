/*
 * Wraps an internal ParamValue, handing it to the PrimitiveModelEntityImpl base and keeping it
 * under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ParamValue;

public class ParamValueImpl extends PrimitiveModelEntityImpl implements ParamValue {

	private com.zentaria.model.internal.ParamValue internal;
	
	protected ParamValueImpl(com.zentaria.model.internal.ParamValue internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
