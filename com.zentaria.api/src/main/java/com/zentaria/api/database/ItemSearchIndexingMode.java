package com.zentaria.api.database;

/**
 * Defines what data elements associated with items are indexed during
 * creation/updating of the search index.
 */
public enum ItemSearchIndexingMode {
    /**
     * Indicates that both item fields and contents data are indexed.
     */
    ITEM_FIELDS_AND_CONTENTS,

    /**
     * Indicates that only item fields data are indexed.
     */
    ITEM_FIELDS
}
