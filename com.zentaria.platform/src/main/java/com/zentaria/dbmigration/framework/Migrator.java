package com.zentaria.dbmigration.framework;

import com.zentaria.nativeutil.data.IModelAttributeUtil;

/**
 * The migration framework as savers and loaders use it: current versions and whether a file
 * version needs migration.
 */
public class Migrator extends MigrationFramework implements MigrationHandle, MigrationVersionProvider, ModelVersionResolver
{
	protected Migrator(IModelAttributeUtil attributeUtil)
	{
		super(attributeUtil);
	}

	public static Migrator create(IModelAttributeUtil attributeUtil)
	{
		return new Migrator(attributeUtil);
	}

	public int getVersion(ModelTypes type)
	{
		return getCurrentVersion(type);
	}

	/** The version written into files of the type. */
	public int getFileVersion(ModelTypes type)
	{
		return getCurrentVersion(type);
	}

	public boolean isMigrationNeeded(int fileVersion, ModelTypes type)
	{
		return fileVersion < getCurrentVersion(type);
	}

	public boolean needsMigration(int fileVersion, ModelTypes type)
	{
		return isMigrationNeeded(fileVersion, type);
	}
}
