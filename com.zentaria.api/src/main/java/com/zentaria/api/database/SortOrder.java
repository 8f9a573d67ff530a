package com.zentaria.api.database;

/**
 * Sort order.
 */
public enum SortOrder {
    /**
     * Ascending order. That is, smallest value first.
     */
    ASCENDING,

    /**
     * Descending order. That is, largest value first.
     */
    DESCENDING
}
