/*
 * Describes a single API migration that replaces the global property propertyName with
 * propertyValue; no feature name is passed.
 */
package com.zentaria.design.migration;

import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.migration.ApiMigration;

/**
 * Replaces the value in a property to a given value.
 * 
 */
public class SimpleApiMigrator implements IApiMigrator {
	private final String propertyName;
	private final String propertyValue;
	
	public SimpleApiMigrator(String property, String value) {
		propertyName = property;
		propertyValue = value;
	}

    @Override
	public ApiMigration[] getMigrations() {
    	// A new array is built on each call, so callers may change the result.
    	ApiMigration[] migrations = new ApiMigration[] {
    			new ApiMigration(ModelFeature.GLOBAL_PROPERTY, propertyName).replaceWith(propertyValue)
    	};
        return migrations;
	}
}
