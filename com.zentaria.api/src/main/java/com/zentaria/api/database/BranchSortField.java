package com.zentaria.api.database;

/**
 *
 * Determines the Branch metadata field used in sorting of branches.
 *
 */
public enum BranchSortField {

    /**
     *
     * The branch name.
     *
     */
    NAME,

    /**
     *
     * The creation time of the branch.
     *
     */
    CREATED

}
