package com.zentaria.model.data;

import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;

/**
 * Migration hook with code run before and after the reinitialization of a loaded entity.
 */
public interface IPostLoadMigrator {

	/**
	 * Runs before the loaded entity is reinitialized.
	 */
	void preReinitializeMigration(PrimitiveModelEntityDb self, Object details);
	
	/**
	 * Runs after the loaded entity is reinitialized.
	 */
	void postReinitializeMigration(PrimitiveModelEntityDb self, Object details);

}
