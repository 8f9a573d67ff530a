/*
 * Chainable builder for a branch item search, with the same shape as the item-version search
 * builder. Array setters defer to collection setters through Arrays.asList. Named sort shortcuts
 * map to single ItemSortField or SortOrder constants and route through withSortField and
 * withSortOrder, which remain the only places the sort settings are passed in.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemSortField;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.SortOrder;

import java.util.Arrays;
import java.util.Collection;

public interface SearchItemsForBranchParamGenerator extends SearchItemsForBranchParam {
	
	default SearchItemsForBranchParamGenerator withItemTypes(ItemType... itemTypes) {
		return withItemTypes(Arrays.asList(itemTypes));
	}

	SearchItemsForBranchParamGenerator withItemTypes(Collection<ItemType> itemTypes);
	
	SearchItemsForBranchParamGenerator withSearchText(String text);
	
	default SearchItemsForBranchParamGenerator withSearchFilters(String... filters) {
		return withSearchFilters(Arrays.asList(filters));
	}
	
	SearchItemsForBranchParamGenerator withSearchFilters(Collection<String> searchFilters);
	
	/**
	 * The field shortcuts choose only which field to sort on. Combine one with withSortAscending
	 * or withSortDescending to fix the direction too.
	 */
	default SearchItemsForBranchParamGenerator withSortByRank() {
		return withSortField(ItemSortField.RANK);
	}
	
	default SearchItemsForBranchParamGenerator withSortByTitle() {
		return withSortField(ItemSortField.TITLE);
	}
	
	default SearchItemsForBranchParamGenerator withSortBySaved() {
		return withSortField(ItemSortField.SAVED);
	}
	
	default SearchItemsForBranchParamGenerator withSortBySize() {
		return withSortField(ItemSortField.SIZE);
	}
	
	default SearchItemsForBranchParamGenerator withSortByComputedData() {
		return withSortField(ItemSortField.COMPUTEDDATA);
	}
	
	SearchItemsForBranchParamGenerator withSortField(ItemSortField sortField);
	
	/**
	 * The direction shortcuts pass a fixed SortOrder constant and leave the field untouched.
	 */
	default SearchItemsForBranchParamGenerator withSortAscending() {
		return withSortOrder(SortOrder.ASCENDING);
	}
	
	default SearchItemsForBranchParamGenerator withSortDescending() {
		return withSortOrder(SortOrder.DESCENDING);
	}
	
	SearchItemsForBranchParamGenerator withSortOrder(SortOrder sortOrder);
	
}
