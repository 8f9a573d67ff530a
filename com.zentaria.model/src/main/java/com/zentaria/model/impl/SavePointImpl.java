/*
 * Binds a dbimodel SavePoint to the public SavePoint type, relying entirely on
 * PrimitiveModelEntityImpl for behaviour.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePoint;

public class SavePointImpl extends PrimitiveModelEntityImpl implements SavePoint {

	private com.zentaria.model.dbimodel.SavePoint internal;

	protected SavePointImpl( final com.zentaria.model.dbimodel.SavePoint internal ) {
		super(internal);
		this.internal = internal;
	}

}
