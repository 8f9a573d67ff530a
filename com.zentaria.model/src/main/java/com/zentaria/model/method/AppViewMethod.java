/*
 * Marks a view as removable, with syncing turned off and not treated as part of the application
 * model.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class AppViewMethod extends ViewMethod {

	public AppViewMethod(final PrimitiveModelEntity primitiveModelEntity) {
		super(primitiveModelEntity);
	}

	@Override
	protected boolean isSyncEnabled() {
		return false;
	}

	@Override
	protected boolean isApplicationModel() {
		return false;
	}

	@Override
	public boolean isRemovable() {
		return true;
	}
}
