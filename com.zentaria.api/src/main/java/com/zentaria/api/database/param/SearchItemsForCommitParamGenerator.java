/*
 * Chainable builder for a commit item search, with setters for item types and search text.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemType;

import java.util.Arrays;
import java.util.Collection;

public interface SearchItemsForCommitParamGenerator extends SearchItemsForCommitParam {
	
	default SearchItemsForCommitParamGenerator withItemTypes(ItemType... itemTypes) {
		// Arrays.asList turns the varargs into a fixed-size list view for the collection setter.
		return withItemTypes(Arrays.asList(itemTypes));
	}

	SearchItemsForCommitParamGenerator withItemTypes(Collection<ItemType> itemTypes);
	
	SearchItemsForCommitParamGenerator withSearchText(String text);
	
}
