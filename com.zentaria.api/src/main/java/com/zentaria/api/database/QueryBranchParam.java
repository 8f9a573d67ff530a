package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters for {@link com.zentaria.api.database.Branches#query(QueryBranchParam)
 * Branches.query(QueryBranchParam)}. The branches can be only those where {@link #isDeleted()}
 * is among the values. They can be sorted by branch name or creation time stamp.
 *
 */
public interface QueryBranchParam extends DatabaseApiParam {
    /**
     * Returns the flags for whether a deleted branch or a not deleted branch should be included in the result. 
     * @return The flags.
     */
    Collection<Boolean> isDeleted(); 
    
    /**
     * Returns the field for a sorted list of branches.
     * @return The sort field.
     */
    BranchSortField sortField();
}
