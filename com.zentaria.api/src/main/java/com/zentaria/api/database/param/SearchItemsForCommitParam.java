/*
 * Query settings for searching a commit's items: item types and free text only, with no filters or
 * sorting.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemType;

import java.util.Collection;

public interface SearchItemsForCommitParam extends DatabaseApiValue {
	
	Collection<ItemType> itemTypes();
	
	String searchText();
	
}
