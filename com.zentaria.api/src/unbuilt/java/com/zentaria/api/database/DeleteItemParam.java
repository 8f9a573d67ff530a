package com.zentaria.api.database;

/**
 * The set of non-null properties that describe the item entity to delete.
 */
public interface DeleteItemParam extends DatabaseApiParam {
    /**
     * An entity key of the item that shall be removed.
     */
    ItemKey itemKey();
}
