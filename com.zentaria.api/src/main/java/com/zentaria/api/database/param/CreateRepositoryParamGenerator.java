package com.zentaria.api.database.param;

import com.zentaria.api.database.ItemSearchIndexingMode;

/**
 * {@linkplain DatabaseApi API} parameter generator for creating a new {@linkplain Repository repository}.
 *
 * @see DatabaseApiParamGenerators#forCreateRepository()
 * @see CreateRepositoryParam
 */
public interface CreateRepositoryParamGenerator extends CreateRepositoryParam {

    /**
     * Sets the repository name.
     * <p>
     * The name is used to set {@link CreateRepositoryParam#name()}.
     *
     * @param name the name.
     * @return The updated generator.
     */
    CreateRepositoryParamGenerator withName(String name);

    /**
     * Sets the default branch name of the repository.
     * <p>
     * The branch name is used to set
     * {@link CreateRepositoryParam#defaultBranchName()}.
     *
     * @param defaultBranchName the default branch name.
     * @return The updated generator.
     */
    CreateRepositoryParamGenerator withDefaultBranchName(String defaultBranchName);

    /**
     * Sets the search type for doing a full-text-search on all {@linkplain ModelItem model items}.
     * <p>
     * The defined search is used to set
     * {@link CreateRepositoryParam#defaultBranchItemSearchIndexingMode()}.
     *
     * @param searchType the search type.
     * @return The updated generator.
     */
    CreateRepositoryParamGenerator withDefaultBranchItemSearchIndexingMode(ItemSearchIndexingMode searchType);

    /**
     * Sets the comment of the initial commit of the repository.
     * <p>
     * The comment is used to set {@link CreateRepositoryParam#commitComment()}.
     *
     * @param commitComment the commit comment.
     * @return The updated generator.
     */
    CreateRepositoryParamGenerator withCommitComment(String commitComment);

}
