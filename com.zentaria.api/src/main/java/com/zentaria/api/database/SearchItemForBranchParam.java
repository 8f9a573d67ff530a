package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Search#itemForBranch(SearchItemForBranchParam) Search.itemForBranch(SearchItemForBranchParam)}.
 *
 */
public interface SearchItemForBranchParam extends SearchItemParam {
    /**
     * Returns the search filters as a String list.
     * @return The filters.
     */
    Collection<String> searchFilters(); 
}
