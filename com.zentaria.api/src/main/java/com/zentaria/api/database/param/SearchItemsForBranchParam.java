/*
 * Query settings for searching items on a branch: item types, free text, filter strings, and a
 * sort field plus direction.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemSortField;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.SortOrder;

import java.util.Collection;

public interface SearchItemsForBranchParam extends DatabaseApiValue {
	
	Collection<ItemType> itemTypes();
	
	String searchText();
	
	Collection<String> searchFilters();
	
	ItemSortField sortField();
	
	SortOrder sortOrder();
	
}
