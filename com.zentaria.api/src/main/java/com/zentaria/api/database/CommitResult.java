package com.zentaria.api.database;

/**
 * An API interface to represent a commit result.
 */
public interface CommitResult extends DatabaseApiResult {
    /**
     * The key of the database that contains the commit.
     */
    DatabaseKey databaseKey();

    /**
     * Returns the key of the repository that contains the commits.
     */
    RepositoryKey repositoryKey();

    /**
     * Returns the key of the branch that contains the commit.
     */
    BranchKey branchKey();

    /**
     * Returns the keys of the commit.
     */
    CommitKey commitKey();

    /**
     * Returns the timestamp associated with the commit.
     */
    long saved();

    /**
     * Returns the user name which created the commit.
     */
    String savedBy();

    /**
     * Returns the commit label string.
     */
    String commitComment();
}
