package com.zentaria.api.database;

/**
 * A set of convenience methods to query all database configurations, including with a filter query on a specific database
 * configuration.
 */
public interface DatabaseConfigurations {
    /**
     * Queries all database configurations.
     */
    DatabaseApiResultStream<DatabaseConfigurationResult> query();

    /**
     * Queries database configurations.
     */
    DatabaseApiResultStream<DatabaseConfigurationResult> query(QueryDatabaseConfigurationParam queryParam);
}
