package com.zentaria.dbmigration.framework;

import com.zentaria.nativeutil.data.IModelAttributeUtil;

/**
 * Gives the current version of a model type.
 */
public interface MigrationVersionProvider
{
	public static MigrationVersionProvider of(IModelAttributeUtil attributeUtil)
	{
		return Migrator.create(attributeUtil);
	}

	public int getVersion(ModelTypes type);
}
