/*
 * Wraps a dbimodel SavePoint for the public SavePoint type, passing it to
 * PrimitiveModelEntityImplInternal and adding no methods.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePoint;

public class SavePointImplInternal extends
		PrimitiveModelEntityImplInternal implements SavePoint {

	private com.zentaria.model.dbimodel.SavePoint internal;

	protected SavePointImplInternal(
			com.zentaria.model.dbimodel.SavePoint internal) {
		super(internal);
		this.internal = internal;
	}

}
