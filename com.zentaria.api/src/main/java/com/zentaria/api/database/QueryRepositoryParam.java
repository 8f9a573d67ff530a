package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters to 
 * {@link com.zentaria.api.database.Repositories#query(QueryRepositoryParam)
 * Repositories.query(QueryRepositoryParam)}. The repositories can be only those where 
 * {@link #isDeleted()} is among the values. They can be sorted by repository name or
 * creation time stamp.
 *
 */
public interface QueryRepositoryParam extends DatabaseApiParam {
    /**
     * Returns the flags for whether a deleted repository or a not deleted repository should be included in the result. 
     * @return The flags.
     */
    Collection<Boolean> isDeleted(); 
    
    /**
     * Returns the field for a sorted list of repositories.
     * @return The sort field.
     */
    RepositorySortField sortField();
}
