package com.zentaria.api.database;

/**
 * Filter for whether or not deleted objects are included in a result set.
 */
public enum DeletedFilter {
    /**
     * Exclude deleted objects from the result set.
     */
    EXCLUDE_DELETED,

    /**
     * Exclude all objects not deleted in the result set.
     */
    ONLY_DELETED,

    /**
     * Include both deleted and non-deleted objects in the result set.
     */
    ALL
}
