package com.zentaria.api.database;

/**
 * An API interface to represent a database configuration result.
 */
public interface DatabaseConfigurationResult extends DatabaseApiResult {
    /**
     * Returns the configuration key.
     */
    DatabaseConfigurationKey configurationKey();

    /**
     * Returns the configuration label.
     */
    String configurationLabel();

    /**
     * The key of the database that contains the configuration.
     */
    DatabaseKey databaseKey();
}
