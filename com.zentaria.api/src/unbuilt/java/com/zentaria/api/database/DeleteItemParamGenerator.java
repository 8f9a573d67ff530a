package com.zentaria.api.database;

/**
 * The parameter generator for a set of non-null properties that describe the item entity to delete.
 */
public interface DeleteItemParamGenerator extends DeleteItemParam {
    /**
     * Returns a param generator instance with the given entity key of the item that shall be removed.
     */
    DeleteItemParamGenerator withItemKey(ItemKey itemKey);
}
