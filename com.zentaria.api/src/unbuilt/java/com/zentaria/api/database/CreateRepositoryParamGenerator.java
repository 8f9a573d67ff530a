package com.zentaria.api.database;

/**
 * The parameter generator for the set of non-null properties that describe the new repository.
 */
public interface CreateRepositoryParamGenerator extends CreateRepositoryParam {
    /**
     * Returns a param generator instance with the given repository name.
     */
    CreateRepositoryParamGenerator withRepositoryName(String repositoryName);

    /**
     * Returns a param generator instance with the given default branch name string.
     */
    CreateRepositoryParamGenerator withDefaultBranchName(String defaultBranchName);

    /**
     * Returns a param generator instance with the given default branch indexed info instance to indicate whether default
     * branch should be prepared for browsing and searching operations or not.
     */
    CreateRepositoryParamGenerator withDefaultBranchIsIndexed(boolean defaultBranchIsIndexed);

    /**
     * Returns a param generator instance with the given commit history comment string.
     */
    CreateRepositoryParamGenerator withCommitComment(String commitComment);
}
