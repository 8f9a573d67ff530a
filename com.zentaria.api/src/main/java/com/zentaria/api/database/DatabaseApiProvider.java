package com.zentaria.api.database;

/**
 * A convenience interface that bundles the providers of the Database API groups in a single interface.
 */
public interface DatabaseApiProvider {
    /**
     * Returns the Database API.
     */
    DatabaseApi databaseApi();
}
