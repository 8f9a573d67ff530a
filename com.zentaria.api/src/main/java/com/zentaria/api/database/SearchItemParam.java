package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Search#itemForBranch(SearchItemForBranchParam) Search.itemForBranch(SearchItemForBranchParam)} or
 * {@link com.zentaria.api.database.Search#itemForCommit(SearchItemForCommitParam) Search.itemForCommit(SearchItemForCommitParam)}.
 *
 */
public interface SearchItemParam extends DatabaseApiParam {
    /**
     * Returns the item type groups to search for.
     * @return The {@link com.zentaria.api.database.ItemTypeGroup}.
     */
    Collection<ItemTypeGroup> itemTypeGroups(); 
    
    /**
     * Returns the information contained in the saved files that is to be used in supported
     * criterias. See Using Metadata as Search Filters in the <em>ZENTARIA Multiphysics
     * User's Guide</em> for more information on which metadata is available to use as a
     * search filter.
     * @return The search text.
     */
    String searchText(); 
}
