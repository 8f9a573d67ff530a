package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemKey;

import java.util.Arrays;
import java.util.Collection;

/**
 * A generator for unassign tag from items parameters.
 *
 * @see UnassignTagFromItemsParam
 */
public interface UnassignTagFromItemsParamGenerator extends UnassignTagFromItemsParam {

    /**
     * Sets the key to identify the label tag to unassign.
     *
     * @param tagKeyToUnassign tag key
     * @return reference to the modified object
     */
    UnassignTagFromItemsParamGenerator withTagKeyToUnassign(ItemKey tagKeyToUnassign);

    /**
     * Sets the keys of the items from which the label tag is to be unassigned.
     *
     * @param itemKeys item keys
     * @return reference to the modified object
     * @see #withItemKeys(Collection)
     */
    default UnassignTagFromItemsParamGenerator withItemKeys(ItemKey... itemKeys) {
        // Arrays.asList wraps the array without copying it and gives a fixed-size list. Later
        // changes to the array show through the list, and a null array throws a
        // NullPointerException.
        return withItemKeys(Arrays.asList(itemKeys));
    }

    /**
     * Sets the keys of the items from which the label tag is to be unassigned.
     *
     * @param itemKeys item keys
     * @return reference to the modified object
     */
    UnassignTagFromItemsParamGenerator withItemKeys(Collection<ItemKey> itemKeys);
}
