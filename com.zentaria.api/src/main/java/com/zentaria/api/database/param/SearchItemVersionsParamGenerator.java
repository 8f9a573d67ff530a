/*
 * Chainable builder for the item-version search. Varargs setters wrap their arrays with
 * Arrays.asList and defer to the collection setters. The sort shortcuts each fix one enum constant
 * and defer to withSortField or withSortOrder, so the field and the direction are chosen by
 * separate calls.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemSortField;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.SortOrder;

import java.util.Arrays;
import java.util.Collection;

public interface SearchItemVersionsParamGenerator extends SearchItemVersionsParam {
	
	default SearchItemVersionsParamGenerator withItemTypes(ItemType... itemTypes) {
		return withItemTypes(Arrays.asList(itemTypes));
	}

	SearchItemVersionsParamGenerator withItemTypes(Collection<ItemType> itemTypes);
	
	SearchItemVersionsParamGenerator withSearchText(String text);
	
	default SearchItemVersionsParamGenerator withSearchFilters(String... filters) {
		return withSearchFilters(Arrays.asList(filters));
	}
	
	SearchItemVersionsParamGenerator withSearchFilters(Collection<String> searchFilters);
	
	/**
	 * Each withSortBy shortcut sets only the field. Chain a direction shortcut to set both, e.g.
	 * withSortByTitle().withSortDescending().
	 */
	default SearchItemVersionsParamGenerator withSortByRank() {
		return withSortField(ItemSortField.RANK);
	}
	
	default SearchItemVersionsParamGenerator withSortByTitle() {
		return withSortField(ItemSortField.TITLE);
	}
	
	default SearchItemVersionsParamGenerator withSortBySaved() {
		return withSortField(ItemSortField.SAVED);
	}
	
	default SearchItemVersionsParamGenerator withSortBySize() {
		return withSortField(ItemSortField.SIZE);
	}
	
	default SearchItemVersionsParamGenerator withSortByComputedData() {
		return withSortField(ItemSortField.COMPUTEDDATA);
	}
	
	SearchItemVersionsParamGenerator withSortField(ItemSortField sortField);
	
	/**
	 * The direction shortcuts touch only the sort order, never the field.
	 */
	default SearchItemVersionsParamGenerator withSortAscending() {
		return withSortOrder(SortOrder.ASCENDING);
	}
	
	default SearchItemVersionsParamGenerator withSortDescending() {
		return withSortOrder(SortOrder.DESCENDING);
	}
	
	SearchItemVersionsParamGenerator withSortOrder(SortOrder sortOrder);
	
}
