package com.zentaria.dbmigration.framework;

import com.zentaria.nativeutil.data.IModelAttributeUtil;

/**
 * Gives the current version of a model type.
 */
public interface ModelVersionResolver
{
	public static ModelVersionResolver create(IModelAttributeUtil attributeUtil)
	{
		return Migrator.create(attributeUtil);
	}

	public int getVersion(ModelTypes type);
}
