/*
 * Binds a dbimodel SavePointView to the public SavePointView type, with all behaviour inherited
 * from ViewImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointView;

public class SavePointViewImpl extends ViewImpl implements SavePointView {

	private com.zentaria.model.dbimodel.SavePointView internal;

	protected SavePointViewImpl( final com.zentaria.model.dbimodel.SavePointView internal ) {
		super(internal);
		this.internal = internal;
	}

}
