package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Search#itemForBranch(SearchItemForBranchParam) Search.itemForBranch(SearchItemForBranchParam)}.
 *
 */
public interface SearchItemForBranchParamGenerator extends SearchItemForBranchParam {
    /**
     * Set the item type groups to search for.
     * @param itemTypeGroups The {@link com.zentaria.api.database.ItemTypeGroup}.
     * @return The generator.
     */
    default SearchItemForBranchParamGenerator withItemTypeGroups(ItemTypeGroup... itemTypeGroups) {
        // Delegates with a fixed-size list backed by the array. No arguments gives an empty list
        // of groups.
        return withItemTypeGroups(Arrays.asList(itemTypeGroups));
    }
    
    /**
     * Set the item type groups to search for.
     * @param itemTypeGroups The {@link com.zentaria.api.database.ItemTypeGroup}.
     * @return The generator.
     */
    SearchItemForBranchParamGenerator withItemTypeGroups(Collection<ItemTypeGroup> itemTypeGroups);

    /**
     * Set the information contained in the saved files that is to be used in supported
     * criterias. See Using Metadata as Search Filters in the ZENTARIA Multiphysics
     * User's Guide for more information on which metadata is available to use as a
     * search filter.
     * @param searchText The search text.
     * @return The generator.
     */
    SearchItemForBranchParamGenerator withSearchText(String searchText); 

    /**
     * Set the search filters as a String list.
     * @param searchFilters The filters.
     * @return The generator.
     */
    default SearchItemForBranchParamGenerator withSearchFilters(String... searchFilters) {
        // Delegates with a list view of the array, keeping the filters' order and any duplicates.
        return withSearchFilters(Arrays.asList(searchFilters));
    }
    
    /**
     * Set the search filters as a String list.
     * @param searchFilters The filters.
     * @return The generator.
     */
    SearchItemForBranchParamGenerator withSearchFilters(Collection<String> searchFilters); 
}
