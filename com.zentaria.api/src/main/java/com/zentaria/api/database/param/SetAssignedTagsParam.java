/*
 * Request value naming tag keys to add to and tag keys to remove from an item's assignments.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;

import java.util.Collection;

public interface SetAssignedTagsParam extends DatabaseApiValue {
	
	Collection<ItemKey> tagKeysToAssign();
	
	Collection<ItemKey> tagKeysToUnassign();
	
}
