/*
 * Supplies the designs a physics migration should visit. These are the builder's valid EMF models
 * when the builder is in use, and none otherwise.
 */
package com.zentaria.design.migration;

import com.zentaria.model.design.Design;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builder physics migration helper
 *
 */
public class DesignMigrationHelper extends PhysicsMigrationHelper {

	@Override
	protected Collection<Design> getDesigns() {
		final Collection<Design> result = new ArrayList<Design>();
		// The result is an empty, modifiable list rather than null when the builder is off.
		if (BuilderUtil.useBuilder()) {
			result.addAll(BuilderAreaManager.getInstance().getValidBuilderEMFModels());
		}
		return result;
	}

	@Override
	public void dispose() {
		// nothing to do
	}
}
