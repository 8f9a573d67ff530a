/*
 * Wraps an internal Expression, handing it to the PrimitiveModelEntityImpl base and keeping it
 * under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Expression;

public class ExpressionImpl extends PrimitiveModelEntityImpl implements Expression {

	private com.zentaria.model.internal.Expression internal;
	
	protected ExpressionImpl(com.zentaria.model.internal.Expression internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
