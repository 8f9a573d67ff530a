package com.zentaria.api.database;

/**
 * Sort field pertaining to snapshots.
 */
public enum SnapshotSortField {
    /**
     * Sort by name.
     */
    NAME,

    /**
     * Sort by the time created on the server.
     */
    CREATED
}
