package com.zentaria.dbmigration.framework;

/**
 * What a loader of older files needs of the migrator: the versions of the model types.
 */
public interface MigrationHandle
{
	public int getCurrentVersion(ModelTypes type);

	public boolean isMigrationNeeded(int fileVersion, ModelTypes type);
}
