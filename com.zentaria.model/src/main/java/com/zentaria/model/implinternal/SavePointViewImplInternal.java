/*
 * Wraps a dbimodel SavePointView, reusing ViewImplInternal for its behaviour and keeping the
 * narrower reference in a field.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointView;

public class SavePointViewImplInternal extends ViewImplInternal implements
		SavePointView {

	private com.zentaria.model.dbimodel.SavePointView internal;

	protected SavePointViewImplInternal(
			com.zentaria.model.dbimodel.SavePointView internal) {
		super(internal);
		this.internal = internal;
	}

}
