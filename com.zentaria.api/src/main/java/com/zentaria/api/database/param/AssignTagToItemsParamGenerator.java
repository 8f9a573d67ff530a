/*
 * Fluent generator for tag assignment; each setter returns a generator, so calls chain.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemKey;

import java.util.Arrays;
import java.util.Collection;

public interface AssignTagToItemsParamGenerator extends AssignTagToItemsParam {

    AssignTagToItemsParamGenerator withTagKeyToAssign(ItemKey itemKey);

    /**
     * The varargs form wraps the array with Arrays.asList, a fixed-size view, and delegates to the
     * collection setter.
     */
    default AssignTagToItemsParamGenerator withItemKeys(ItemKey... itemKeys) {
        return withItemKeys(Arrays.asList(itemKeys));
    }

    AssignTagToItemsParamGenerator withItemKeys(Collection<ItemKey> itemKeys);

}
