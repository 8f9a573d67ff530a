package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;

import java.util.Collection;

/**
 * Input parameter for Database API's unassign tag from items method.
 *
 * @see UnassignTagFromItemsParamGenerator
 */
public interface UnassignTagFromItemsParam extends DatabaseApiValue {

    /**
     * @return tag key, which identifies the label tag to unassign
     */
    ItemKey tagKeyToUnassign();

    /**
     * @return keys of items, from which the label tag is to be unassigned
     */
    Collection<ItemKey> itemKeys();
}
