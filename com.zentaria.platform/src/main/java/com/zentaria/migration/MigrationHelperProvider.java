package com.zentaria.migration;

import com.zentaria.loader.MphMigrator;
import com.zentaria.util.api.IApiMigrator;

import java.util.Collection;

/**
 * Contributes the helpers that migrate older model files and the history's API calls of a
 * plug-in's physics; registered at com.zentaria.migration.migratorhelperprovider.
 */
public interface MigrationHelperProvider
{
	/** One migration step: the model version it migrates to, with the file loader step and the API migrator (either may be null). */
	public interface MigratorHelper
	{
		int getMigrationVersion();

		MphMigrator getLoader();

		IApiMigrator getMigrator();
	}

	Collection<MigratorHelper> getMigrationHelpers();
}
