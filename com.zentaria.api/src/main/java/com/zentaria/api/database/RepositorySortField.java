package com.zentaria.api.database;

/**
 * Sort field pertaining to repositories.
 */
public enum RepositorySortField {
    /**
     * Sort by name.
     */
    NAME,

    /**
     * Sort by the time created on the server.
     */
    CREATED
}
