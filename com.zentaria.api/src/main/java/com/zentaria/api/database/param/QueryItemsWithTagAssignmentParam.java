/*
 * Read-only parameter holding the item types for a query of items with tag assignments.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemType;

import java.util.Collection;

public interface QueryItemsWithTagAssignmentParam extends DatabaseApiValue {

    Collection<ItemType> itemTypes();

}
