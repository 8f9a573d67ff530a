/*
 * Wraps a dbimodel ComponentExprList as the public ComponentExprList, inheriting all behaviour
 * from ExprListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentExprList;

public class ComponentExprListImpl extends ExprListImpl implements ComponentExprList {

	private com.zentaria.model.dbimodel.ComponentExprList internal;
	
	protected ComponentExprListImpl(com.zentaria.model.dbimodel.ComponentExprList internal) {
		super(internal);
		this.internal = internal;
	}
	
}
