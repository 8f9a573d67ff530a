package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for a tag in a rename commit. The tag can be unassigned from several items.
 *
 */
public interface UnassignTagFromItemsParamGenerator extends UnassignTagFromItemsParam {
    /**
     * Set the tag to unassign specified by the related {@link com.zentaria.api.database.ItemKey}
     * of the {@link com.zentaria.api.database.ItemType#TAG}.
     * @param tagToUnassign The {@link com.zentaria.api.database.ItemKey} of the tag to unassign.
     * @return The generator.
     */
    UnassignTagFromItemsParamGenerator withTagToUnassign(ItemKey tagToUnassign);
    
    /**
     * Set the items to unassign the tag from as keys to the zero or more items.
     * @param items The zero or more items to unassign the tag from.
     * @return The generator.
     */
    default UnassignTagFromItemsParamGenerator withItems(ItemKey... items) {
        // Delegates with a fixed-size list backed by the array. No arguments gives an empty list
        // of items.
        return withItems(Arrays.asList(items));
    }
    
    /**
     * Set the items to unassign the tag from as keys to the zero or more items.
     * @param items The zero or more items to unassign the tag from.
     * @return The generator.
     */
    UnassignTagFromItemsParamGenerator withItems(Collection<ItemKey> items);
}
