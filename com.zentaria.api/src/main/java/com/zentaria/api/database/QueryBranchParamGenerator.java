package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters for {@link com.zentaria.api.database.Branches#query(QueryBranchParam)
 * Branches.query(QueryBranchParam)}. The branches can be only those where {@link #withIsDeleted(Collection)
 * withIsDeleted(…)} is among the values. They can be sorted by branch name or creation time stamp.
 *
 */
public interface QueryBranchParamGenerator extends QueryBranchParam {
    /**
     * Set whether to include the deleted branch or not in the result. 
     * @param isDeleted The flags.
     * @return The generator.
     */
    default QueryBranchParamGenerator withIsDeleted(Boolean... isDeleted) {
        // Wraps the varargs array as a fixed-size list backed by it, so order and duplicates are
        // passed on unchanged. Calling with no arguments passes an empty list, not null.
        return withIsDeleted(Arrays.asList(isDeleted));
    }

    /**
     * Set whether to include the deleted branch or the not deleted branch in the result. 
     * @param isDeleted The flags.
     * @return The generator.
     */
    QueryBranchParamGenerator withIsDeleted(Collection<Boolean> isDeleted);

    /**
     * Sort the result by branch name.
     * @return The generator.
     */
    default QueryBranchParamGenerator withSortByName() {
        // Shortcut for the NAME sort field. The Javadoc on withSortField gives name as the default
        // when no field is set, so this mainly makes the choice explicit.
        return withSortField(BranchSortField.NAME);
    }

    /**
     * Sort the result by creation time stamp.
     * @return The generator.
     */
    default QueryBranchParamGenerator withSortByCreated() {
        // Shortcut for sorting by the CREATED field, which is the only non-default choice these
        // shortcuts offer.
        return withSortField(BranchSortField.CREATED);
    }

    /**
     * Define the field for a sorted list of branches. If not set then it will be sorted
     * by branch name.
     * @param sortField The sort field.
     * @return The generator.
     */
    QueryBranchParamGenerator withSortField(BranchSortField sortField);
}
