package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for a tag in a rename commit. The tag can be unassigned from several items.
 *
 */
public interface UnassignTagFromItemsParam extends DatabaseApiParam {
    /**
     * Returns the tag to unassign specified by the related {@link com.zentaria.api.database.ItemKey}
     * of the {@link com.zentaria.api.database.ItemType#TAG}.
     * @return The {@link com.zentaria.api.database.ItemKey} of the tag to unassign.
     */
    ItemKey tagToUnassign(); 
    
    /**
     * Returns the items as a <code>Collection</code> to unassign the tag from as keys to the zero or more items.
     * @return The zero or more items to unassign the tag from.
     */
    Collection<ItemKey> items(); 
}
