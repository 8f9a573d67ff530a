package com.zentaria.api.database;

/**
 * An API interface to represent a branch result.
 */
public interface BranchResult extends DatabaseApiResult {
    /**
     * The key of the database that contains the branch.
     */
    DatabaseKey databaseKey();

    /**
     * Returns the key of the repository that contains the branch.
     */
    RepositoryKey repositoryKey();

    /**
     * Returns the key of the branch.
     */
    BranchKey branchKey();

    /**
     * Returns the branch name.
     */
    String branchName();

    /**
     * Returns true if this branch is the default branch; otherwise returns false.
     */
    boolean isDefault();

    /**
     * Returns true if the available browsing and searching operations values associated to this branch are indexed; otherwise
     * returns false.
     */
    boolean isIndexed();

    /**
     * Returns true if this branch is deleted; otherwise return false.
     */
    boolean isDeleted();
}
