package com.zentaria.api.database;

import com.zentaria.api.database.param.CreateBranchParam;

/**
 * A set of convenience methods to query all branches, including with a filter query specialized for API branches.
 */
public interface Branches {
    /**
     * Queries all branches.
     */
    DatabaseApiResultStream<BranchResult> query();

    /**
     * Queries branches.
     */
    DatabaseApiResultStream<BranchResult> query(QueryBranchParam queryBranchParam);

    /**
     * Creates a branch from another branch key input.
     */
    BranchResult create(String branchName, BranchKey sourceBranchKey, String commitComment);

    /**
     * Creates a branch from other branch and item input params.
     */
    BranchResult create(CreateBranchParam createBranchParam);
}
