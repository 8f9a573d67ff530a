package com.zentaria.api.database;

/**
 * Fields on which a database item result can be sorted.
 */
public enum ItemSortField {
    /**
     * Sort by ranking determined by the full text search query logic.
     */
    RANK,

    /**
     * Sort by title.
     */
    TITLE,

    /**
     * Sort by date and time saved.
     */
    SAVED,

    /**
     * Sort by saved size metadata.
     */
    SIZE,

    /**
     * Sort by computed data property specified by key.
     */
    COMPUTEDDATA
}
