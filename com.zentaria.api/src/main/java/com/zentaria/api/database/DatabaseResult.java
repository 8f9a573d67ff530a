package com.zentaria.api.database;

/**
 * An API interface to represent a database-specific result.
 */
public interface DatabaseResult extends DatabaseApiResult {
    /**
     * Returns the key of the database.
     */
    DatabaseKey databaseKey();
}
