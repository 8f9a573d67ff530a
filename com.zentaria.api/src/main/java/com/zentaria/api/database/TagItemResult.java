package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the result from 
 * {@link com.zentaria.api.database.Items#get() Items.get()} for an item that is a tag,
 * {@link com.zentaria.api.database.Items#query() Items.query()}
 * when {@link ItemType#TAG} is in 
 * {@link QueryItemParam#withItemTypes(ItemType...)}), or from
 * {@link com.zentaria.api.database.Items#query(QueryItemParam) Items.query(QueryItemParam)}
 * when {@link ItemType#TAG} is a type group of {@link QueryItemParam#itemTypes()}.
 * Contains information about the tag item in the database. See {@link Item}.
 *
 */
public interface TagItemResult extends ItemResult {
    /**
     * Returns the set of keys to the tags that are currently assigned to the tag item.
     * @return The set of item keys.
     */
    Collection<ItemKey> assignedTagItemKeys(); 
    
    /**
     * Returns the set of tags that are currently assigned to the tag item. See {@link TagItemLabelResult}.
     * @return The set of item meta data.
     */
    Collection<TagItemLabelResult> assignedTags(); 
    
    /**
     * Returns the commit comment.
     * @return The commit comment.
     */
    String commitComment(); 
}
