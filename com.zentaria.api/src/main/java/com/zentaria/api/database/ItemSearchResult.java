package com.zentaria.api.database;

/**
 * An API interface to represent an item result from a search.
 */
public interface ItemSearchResult extends ItemResult {
}
