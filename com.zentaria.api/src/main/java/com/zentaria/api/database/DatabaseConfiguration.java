package com.zentaria.api.database;

import com.zentaria.api.database.result.GetDatabaseConfigurationResult;

/**
 * A wrapper type for a configuration of a specific database, including the
 * information to connect to a database and how to automatically start it
 * if needed.
 */
public interface DatabaseConfiguration {
    /**
     * Get the database configuration key identifying this configuration.
     *
     * @return The database configuration key.
     */
    DatabaseConfigurationKey databaseConfigurationKey();

    /**
     * Get the descriptive label.
     *
     * @return The label.
     */
    String label();

    /**
     * Get the database key identifying the database referred to by the database
     * configuration.
     *
     * @return The database key.
     */
    DatabaseKey databaseKey();

    /**
     * Get the database alias of the database referred to by the database
     * configuration.
     *
     * @return The database alias that identifies the referred database.
     */
    String databaseAlias();

    /**
     * Get metadata on the database configuration.
     *
     * @return The database configuration metadata.
     */
    GetDatabaseConfigurationResult get();
}
