package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Renames, in the model API calls of older models, the physics interfaces from oldType to newType.
 */
public class ChangePhysicsTypeApiMigrator implements IApiMigrator {
	private final String oldType;
	private final String newType;

	public ChangePhysicsTypeApiMigrator(String oldType, String newType) {
		this.oldType = oldType;
		this.newType = newType;
	}

	@Override
	public ApiMigration[] getMigrations() {
		return new ApiMigration[] { new ApiMigration(ModelFeature.PHYSICS_INTERFACE, oldType).replaceWith(newType) };
	}
}
