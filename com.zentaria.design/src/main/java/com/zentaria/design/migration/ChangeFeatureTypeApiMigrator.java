package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Renames, in the model API calls of older models, the feature types of the interfaces with the given identifier from oldType to newType.
 */
public class ChangeFeatureTypeApiMigrator implements IApiMigrator {
	private final String oldType;
	private final String newType;
	private final String identifier;

	public ChangeFeatureTypeApiMigrator(String oldType, String newType, String identifier) {
		this.oldType = oldType;
		this.newType = newType;
		this.identifier = identifier;
	}

	@Override
	public ApiMigration[] getMigrations() {
		return new ApiMigration[] { new ApiMigration(ModelFeature.FEATURE_CLASS, identifier, oldType).replaceWith(newType) };
	}
}
