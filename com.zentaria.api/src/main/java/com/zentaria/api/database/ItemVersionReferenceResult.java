package com.zentaria.api.database;

/**
 * An interface for the result from
 * {@link com.zentaria.api.database.Items#getReferencedBy(GetItemReferencedByParam)}. Contains information 
 * about an item that references another item. See {@link ItemReference}.
 *
 */
public interface ItemVersionReferenceResult extends ItemResult {
    /**
     * Returns the item type of the item reference.
     * @return The {@link com.zentaria.api.database.ItemVersionReferenceType}.
     */
    ItemVersionReferenceType itemVersionReferenceType(); 

    /**
     * Returns the validity flag of the item reference: true if the reference is still valid,
     * false if not.
     * @return The validity flag.
     */
    boolean isReferenced(); 

    /**
     * Returns the commit comment.
     * @return The commit comment.
     */
    String commitComment(); 
}
