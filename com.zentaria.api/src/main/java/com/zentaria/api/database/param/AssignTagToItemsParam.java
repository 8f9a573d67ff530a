/*
 * Read-only parameter pairing the key of one tag with the collection of keys of items that receive
 * it.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;

import java.util.Collection;

public interface AssignTagToItemsParam extends DatabaseApiValue {

    ItemKey tagKeyToAssign();

    Collection<ItemKey> itemKeys();

}
