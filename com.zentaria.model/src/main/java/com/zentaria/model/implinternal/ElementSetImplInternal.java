/*
 * Binds an internal dbimodel element set to the public ElementSet type and inherits every
 * operation from ExprImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ElementSet;

public class ElementSetImplInternal extends ExprImplInternal implements ElementSet{

	private com.zentaria.model.dbimodel.ElementSet internal;
	
	protected ElementSetImplInternal(com.zentaria.model.dbimodel.ElementSet internal) {
		super(internal);
		this.internal = internal;
	}
}
