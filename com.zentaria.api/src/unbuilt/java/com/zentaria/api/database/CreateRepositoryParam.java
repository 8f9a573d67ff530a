package com.zentaria.api.database;

/**
 * The set of non-null properties that describe the new repository.
 */
public interface CreateRepositoryParam extends DatabaseApiParam {
    /**
     * The repository mandatory name of the new repository.
     */
    String repositoryName();

    /**
     * The branch mandatory name of the default branch for this new repository creation.
     */
    String defaultBranchName();

    /**
     * True flag if the default branch for this new repository creation shall prepared for browsing and searching operations.
     */
    Boolean defaultBranchIsIndexed();

    /**
     * The repository creation commit history comment.
     */
    String commitComment();
}
