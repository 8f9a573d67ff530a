package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Search#itemForCommit(SearchItemForCommitParam) Search.itemForCommit(SearchItemForCommitParam)}.
 *
 */
public interface SearchItemForCommitParamGenerator extends SearchItemForCommitParam {
    /**
     * Set the item type groups to search for.
     * @param itemTypeGroups The {@link com.zentaria.api.database.ItemTypeGroup}.
     * @return The generator.
     */
    default SearchItemForCommitParamGenerator withItemTypeGroups(ItemTypeGroup... itemTypeGroups) {
        // Delegates with a fixed-size list backed by the array. An empty call passes an empty
        // list.
        return withItemTypeGroups(Arrays.asList(itemTypeGroups));
    }

    /**
     * Set the item type groups to search for.
     * @param itemTypeGroups The {@link com.zentaria.api.database.ItemTypeGroup}.
     * @return The generator.
     */
    SearchItemForCommitParamGenerator withItemTypeGroups(Collection<ItemTypeGroup> itemTypeGroups);

    /**
     * Set the information contained in the saved files that is to be used in supported
     * criterias. See Using Metadata as Search Filters in the ZENTARIA Multiphysics
     * User's Guide for more information on which metadata is available to use as a
     * search filter.
     * @param searchText The search text
     * @return The generator.
     */
    SearchItemForCommitParamGenerator withSearchText(String searchText); 
}
