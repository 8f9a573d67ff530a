package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional metadata parameters to
 * {@link com.zentaria.api.database.Items#create(SaveCommitParam) Items.create(SaveCommitParam)} and
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) Items.modify(SaveCommitParam)}.
 *
 */
public interface SaveItemMetadataParam extends DatabaseApiParam {
    /**
     * Returns the title for the item.
     * @return The title.
     */
    String title(); 
    
    /**
     * Returns the assigned tags as a <code>Collection</code> of keys to the zero or more {@link ItemType#TAG}.
     * Returns an empty set when the operation should not affect the assigned tags.
     * <p>
     * The default value for a new item is the empty set. If the existing item had assigned
     * tags then the default value is the current assigned tags of the item.
     * @return The zero or more assigned tags.
     */
    Collection<ItemKey> assignedTags(); 
    
    /**
     * Returns the flag for whether to throw {@link com.zentaria.api.database.ConflictingChangesException ConflictingChangesException}
     * for conflicting changes or not for nonexisting value sets or saving as a
     * new item. True for no exception, false for exception.
     * @return The metadata conflict flag.
     */
    Boolean ignoreConflicts(); 
}
