package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters to 
 * {@link com.zentaria.api.database.Items#getReferencedBy(GetItemReferencedByParam)}.
 * Include or exclude the item reference depending on the different possible properties
 * of the reference and what item version it belongs to. It is always possible to check the
 * property of an item reference by retrieving the item and then get a specific reference. 
 *
 */
public interface QueryItemVersionReferenceParamGenerator extends QueryItemVersionReferenceParam {
    /**
     * Set the item save type to defines which item versions the reference should belong to:
     * either the items saved as regular or as draft. 
     * @param itemSaveTypes The set of {@link com.zentaria.api.database.ItemSaveType}.
     * @return The generator.
     */
    default QueryItemVersionReferenceParamGenerator withItemSaveTypes(ItemSaveType... itemSaveTypes) {
        // Delegates to the collection overload with a fixed-size list backed by the array. No
        // arguments gives an empty list, and duplicate save types are kept as given.
        return withItemSaveTypes(Arrays.asList(itemSaveTypes));
    }
    
    /**
     * Set the item save type to defines which item versions the reference should belong to:
     * either the items saved as regular or as draft.
     * @param itemSaveTypes The set of {@link com.zentaria.api.database.ItemSaveType}.
     * @return The generator.
     */
    QueryItemVersionReferenceParamGenerator withItemSaveTypes(Collection<ItemSaveType> itemSaveTypes);

    /**
     * Set the item type to check for when including item references.
     * @param itemVersionReferenceTypes The set of {@link com.zentaria.api.database.ItemVersionReferenceType}.
     * @return The generator.
     */
    default QueryItemVersionReferenceParamGenerator withItemVersionReferenceTypes(ItemVersionReferenceType... itemVersionReferenceTypes) {
        // Same delegation as for save types. The list keeps the caller's order and any repeated
        // reference types, and an empty call passes an empty list.
        return withItemVersionReferenceTypes(Arrays.asList(itemVersionReferenceTypes));
    }
    
    /**
     * Set the item type to check for when including item references.
     * @param itemVersionReferenceTypes The set of {@link com.zentaria.api.database.ItemVersionReferenceType}.
     * @return The generator.
     */
    QueryItemVersionReferenceParamGenerator withItemVersionReferenceTypes(Collection<ItemVersionReferenceType> itemVersionReferenceTypes);

    /**
     * Set whether to include item references that are still valid in the result.
     * Set false to include only references that are still valid.
     * @param showReferenced True to include, false to exclude.
     * @return The generator.
     */
    QueryItemVersionReferenceParamGenerator withShowReferenced(boolean showReferenced);
}
