package com.zentaria.api.database;

/**
 * An interface for the set of optional parameters for
 * {@link com.zentaria.api.database.DatabaseConfiguration#query(QueryDatabaseConfigurationParam)
 * DatabaseConfiguration.query(QueryDatabaseConfigurationParam)}. Only the configuration having
 * a specified configuration label is retrieved.
 *
 */
public interface QueryDatabaseConfigurationParam extends DatabaseApiParam {
    /**
     * Returns the configuration label for the database to retrieve, for example "Primary", as
     * shown in the ZENTARIA Multiphysics® Desktop client in the Database Explorer window, or {@code null}.
     * If {@code null}, then the database used for the API session is retrieved.
     * @return The configuration label.
     */
    String configurationLabel(); 
}
