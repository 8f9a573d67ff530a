/*
 * Builds API migrations that rename a feature class from oldName to newName under featureName, and
 * apply the same rename to its counterpart whose name has the "Pair" prefix.
 */
package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Changes the name of the feature and of its pair.
 * 
 */
public class PairedApiMigrator implements IApiMigrator {
	private final String oldName;
	private final String newName;
	private final String featureName;

	public PairedApiMigrator(String oldName, String newName, String featureName) {
		this.oldName = oldName;
		this.newName = newName;
		this.featureName = featureName;
	}

	public ApiMigration[] getMigrations() {
		// Two entries are produced; for example oldName "Foo" and newName "Bar" give Foo to Bar
		// and PairFoo to PairBar.
		ApiMigration[] migrations = new ApiMigration[] {
				new ApiMigration(IApiMigrator.ModelFeature.FEATURE_CLASS,
						featureName, oldName).replaceWith(newName),
						new ApiMigration(IApiMigrator.ModelFeature.FEATURE_CLASS,
								featureName, "Pair" + oldName).replaceWith("Pair" + newName)
		};
		return migrations;
	}
}
