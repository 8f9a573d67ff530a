/*
 * Wraps a dbimodel SelectionEntity so its selection can be reached through the public API.
 * selection() forwards and returns the LocalSelection wrapped through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.SelectionEntity;
import com.zentaria.model.util.ExternalUtil;

public class SelectionEntityImplInternal extends ModelEntityImplInternal
		implements SelectionEntity {

	private com.zentaria.model.dbimodel.SelectionEntity internal;

	protected SelectionEntityImplInternal(
			com.zentaria.model.dbimodel.SelectionEntity internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Takes no tag; a result that is not a LocalSelection fails the cast with ClassCastException.
	 */
	public LocalSelection selection() {
		com.zentaria.model.dbimodel.LocalSelection retVal = internal.selection();
		return (LocalSelection) ExternalUtil.returnObject(retVal, true);
	}

}
