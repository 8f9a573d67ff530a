package com.zentaria.api.database;

/**
 * A set of convenience methods to query all commits, including with a filter query specialized for API commits.
 */
public interface Commits {
    /**
     * Queries all commits.
     */
    DatabaseApiResultStream<CommitResult> query();

    /**
     * Queries commits.
     */
    DatabaseApiResultStream<CommitResult> query(QueryCommitParam queryCommitParam);
}
