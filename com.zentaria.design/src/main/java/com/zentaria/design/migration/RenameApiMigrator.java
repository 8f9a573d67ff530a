/*
 * Describes a single API migration that replaces the property propertyName of feature featureName
 * with propertyValue.
 */
package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Replaces the value in a property to a given value.
 * 
 */
public class RenameApiMigrator implements IApiMigrator {
	private final String propertyName;
	private final String propertyValue;
	private final String featureName;
	
	/**
	 * The arguments are stored in order as the property name, the replacement value and the
	 * feature name.
	 */
	public RenameApiMigrator(String property, String value, String feature) {
		propertyName = property;
		propertyValue = value;
		featureName = feature;
	}

    @Override
	public ApiMigration[] getMigrations() {
    	ApiMigration[] migrations = new ApiMigration[] {
    			new ApiMigration(ModelFeature.PROPERTY, featureName, propertyName).replaceWith(propertyValue)
    	};
        return migrations;
	}
}
