package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Renames, in the model API calls of older models, the property types of the interfaces with the given identifier from oldType to newType.
 */
public class ChangePropertyTypeApiMigrator implements IApiMigrator {
	private final String oldType;
	private final String newType;
	private final String identifier;

	public ChangePropertyTypeApiMigrator(String oldType, String newType, String identifier) {
		this.oldType = oldType;
		this.newType = newType;
		this.identifier = identifier;
	}

	@Override
	public ApiMigration[] getMigrations() {
		return new ApiMigration[] { new ApiMigration(ModelFeature.PHYSICS_PROP, identifier, oldType).replaceWith(newType) };
	}
}
