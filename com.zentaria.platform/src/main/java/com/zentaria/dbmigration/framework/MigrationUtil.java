package com.zentaria.dbmigration.framework;

import com.zentaria.nativeutil.data.IModelAttributeUtil;

/**
 * Helpers of one migration of older model data, working with the model's attribute util.
 */
public class MigrationUtil
{
	private final IModelAttributeUtil attributeUtil;

	public MigrationUtil(IModelAttributeUtil attributeUtil)
	{
		this.attributeUtil = attributeUtil;
	}
}
