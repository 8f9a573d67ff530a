package com.zentaria.api.database;

/**
 * An interface for the result from 
 * {@link com.zentaria.api.database.Items#getHistory(GetItemHistoryParam) Items.getHistory(GetItemHistoryParam)}.
 * Contains information about an item version within the Item history. See {@link ItemVersion}. 
 *
 */
public interface ItemVersionHistoryResult extends ItemResult {
    /**
     * Returns the commit comment.
     * @return The commit comment.
     */
    String commitComment(); 
}
