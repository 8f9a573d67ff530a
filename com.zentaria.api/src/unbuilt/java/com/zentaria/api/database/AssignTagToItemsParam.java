package com.zentaria.api.database;

import java.util.Collection;

/**
 * The set of non-null properties that describe the 'tag' label to assign to items in different branches.
 */
public interface AssignTagToItemsParam extends DatabaseApiParam {
    /**
     * The Item Key that identifies the tag to be assigned to a set of other items in different branches.
     */
    ItemKey tagToAssign();

    /**
     * The Collection of Item Keys representing the set of items in the different branches.
     */
    Collection<ItemKey> items();
}
