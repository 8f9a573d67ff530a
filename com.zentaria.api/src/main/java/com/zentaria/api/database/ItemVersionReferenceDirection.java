package com.zentaria.api.database;

/**
 * Reference direction in relation to a given item.
 */
public enum ItemVersionReferenceDirection {
    /**
     * The item being referenced.
     */
    REFERENCED,

    /**
     * The item referencing the given item.
     */
    REFERENCING
}
