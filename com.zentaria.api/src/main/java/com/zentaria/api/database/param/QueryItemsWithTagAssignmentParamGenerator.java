/*
 * Fluent generator that sets the item types, either as a collection or as varargs.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemType;

import java.util.Arrays;
import java.util.Collection;

public interface QueryItemsWithTagAssignmentParamGenerator extends QueryItemsWithTagAssignmentParam {

    /**
     * Wraps the varargs array in a fixed-size Arrays.asList view before delegating.
     */
    default QueryItemsWithTagAssignmentParamGenerator withItemTypes(final ItemType... itemTypes) {
        return withItemTypes(Arrays.asList(itemTypes));
    }

    QueryItemsWithTagAssignmentParamGenerator withItemTypes(final Collection<ItemType> itemTypes);

}
