package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters to 
 * {@link com.zentaria.api.database.Repositories#query(QueryRepositoryParam)
 * Repositories.query(QueryRepositoryParam)}. The repositories can be only those where 
 * {@link #withIsDeleted(Collection) withIsDeleted(…)} is among the values. They
 * can be sorted by repository name or creation time stamp.
 *
 */
public interface QueryRepositoryParamGenerator extends QueryRepositoryParam {
    /**
     * Set whether to include the deleted repository or not in the result. 
     * @param isDeleted The flags.
     * @return The generator.
     */
    default QueryRepositoryParamGenerator withIsDeleted(Boolean... isDeleted) {
        // The array is passed on as a fixed-size list view, so both true and false can be given to
        // include deleted and active repositories together. No arguments gives an empty list.
        return withIsDeleted(Arrays.asList(isDeleted));
    }
    
    /**
     * Set whether to include the deleted repository or the not deleted repository in the result. 
     * @param isDeleted The flags.
     * @return The generator.
     */
    QueryRepositoryParamGenerator withIsDeleted(Collection<Boolean> isDeleted);
    
    /**
     * Sort the result by repository name.
     * @return The generator.
     */
    default QueryRepositoryParamGenerator withSortByName() {
        // Selects the NAME sort field explicitly, matching the documented default when no field is
        // set.
        return withSortField(RepositorySortField.NAME);
    }
    
    /**
     * Sort the result by creation time stamp.
     * @return The generator.
     */
    default QueryRepositoryParamGenerator withSortByCreated() {
        // Selects the CREATED sort field through the single abstract setter, so any later call to
        // withSortField replaces it.
        return withSortField(RepositorySortField.CREATED);
    }
    
    /**
     * Define the field for a sorted list of repositories. If not set then it will be 
     * sorted by repository name. 
     * @param sortField The sort field.
     * @return The generator.
     */
    QueryRepositoryParamGenerator withSortField(RepositorySortField sortField);
}
