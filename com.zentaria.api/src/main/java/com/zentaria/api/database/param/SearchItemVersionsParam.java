/*
 * Query settings for an item-version search: which item types, free text, extra filter strings,
 * and the field and direction to sort by.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemSortField;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.SortOrder;

import java.util.Collection;

public interface SearchItemVersionsParam extends DatabaseApiValue {
	
	Collection<ItemType> itemTypes();
	
	String searchText();
	
	Collection<String> searchFilters();
	
	ItemSortField sortField();
	
	SortOrder sortOrder();
	
}
