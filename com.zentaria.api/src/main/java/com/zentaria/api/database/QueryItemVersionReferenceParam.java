package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters to 
 * {@link com.zentaria.api.database.Items#getReferencedBy(GetItemReferencedByParam)}.
 * Include or exclude the item reference depending on the different possible properties
 * of the reference and what item version it belongs to. It is always possible to check the
 * property of an item reference by retrieving the item and then get a specific reference. 
 *
 */
public interface QueryItemVersionReferenceParam extends DatabaseApiParam {
    /**
     * Returns the item save type to defines which item versions the item reference
     * should belong to: either the items saved as regular or as draft.
     * @return The set of {@link com.zentaria.api.database.ItemSaveType}.
     */
    Collection<ItemSaveType> itemSaveTypes(); 

    /**
     * Returns the item type to check for when including item references.
     * @return The set of {@link com.zentaria.api.database.ItemVersionReferenceType}.
     */
    Collection<ItemVersionReferenceType> itemVersionReferenceTypes(); 

    /**
     * Returns whether to include item references that are valid or not in the result.
     * @return True to include, false to exclude, and null if not set.
     */
    Boolean showReferenced(); 
}
