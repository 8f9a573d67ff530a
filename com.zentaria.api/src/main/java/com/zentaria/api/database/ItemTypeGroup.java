package com.zentaria.api.database;

/**
 * Item type group.
 */
public enum ItemTypeGroup {
    /**
     * Some sort of tag item type.
     */
    TAG,

    /**
     * Some sort of model item type.
     */
    MODEL,

    /**
     * Some sort of file item type.
     */
    FILE
}
