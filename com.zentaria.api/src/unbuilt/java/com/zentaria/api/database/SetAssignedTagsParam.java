package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Items#setAssignedTags(SetAssignedTagsParam) Items.setAssignedTags(SetAssignedTagsParam)}.
 *
 */
public interface SetAssignedTagsParam extends DatabaseApiParam {
    /**
     * Returns tags to assign as a <code>Collection</code> of keys with zero or more {@link com.zentaria.api.database.ItemType#TAG}.
     * See {@link com.zentaria.api.database.ItemKey}.
     * @return The zero or more tags to assign.
     */
    Collection<ItemKey> tagsToAssign(); 
    
    /**
     * Returns tags to unassign as a <code>Collection</code> of keys with zero or more {@link com.zentaria.api.database.ItemType#TAG}.
     * See {@link com.zentaria.api.database.ItemKey}.
     * @return The zero or more tags to unassign.
     */
    Collection<ItemKey> tagsToUnassign(); 
}
