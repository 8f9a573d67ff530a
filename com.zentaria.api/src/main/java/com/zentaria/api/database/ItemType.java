package com.zentaria.api.database;

/**
 * The type of a database item.
 */
public enum ItemType {
    /**
     * A tag item.
     */
    TAG,

    /**
     * A model item.
     */
    MODEL,

    /**
     * A file item.
     */
    FILE
}
