package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * The parameter generator for a set of non-null properties that describe the 'tag' label to assign to items in different branches.
 */
public interface AssignTagToItemsParamGenerator extends AssignTagToItemsParam {
    /**
     * Returns a param generator instance with the given tag to assign from the input item key.
     */
    AssignTagToItemsParamGenerator withTagToAssign(ItemKey tagToAssign);

    /**
     * Returns a param generator instance with the given item keys represented as a Collection.
     */
    default AssignTagToItemsParamGenerator withItems(ItemKey... items) {
        // Arrays.asList wraps the varargs array in a fixed-size list, so later changes to that
        // array show through. Passing a null array makes Arrays.asList throw a
        // NullPointerException.
        return withItems(Arrays.asList(items));
    }

    /**
     * Returns a param generator instance with the given item keys represented as a Collection.
     */
    AssignTagToItemsParamGenerator withItems(Collection<ItemKey> items);
}
