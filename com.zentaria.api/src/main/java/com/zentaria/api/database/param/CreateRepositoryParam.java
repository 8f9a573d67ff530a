package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemSearchIndexingMode;

/**
 * {@linkplain DatabaseApi API} parameter type for creating a new {@linkplain Repository repository}.
 *
 * @see DatabaseApiParamGenerators#forCreateRepository()
 * @see DatabaseApi#createRepository(CreateRepositoryParam)
 * @see DatabaseApi#createRepository(DatabaseKey, CreateRepositoryParam)
 * @see DatabaseApiAsync#createRepositoryAsync(CreateRepositoryParam)
 * @see DatabaseApiAsync#createRepositoryAsync(DatabaseKey, CreateRepositoryParam)
 */
public interface CreateRepositoryParam extends DatabaseApiValue {

    /**
     * Gets the repository name.
     *
     * @return the name.
     */
    String name();

    /**
     * Gets the default branch name of the repository.
     *
     * @return the default branch name.
     */
    String defaultBranchName();

    /**
     * Returns the search type for doing a full-text-search on all {@linkplain ModelItem}s
     *
     * @return the search type.
     * @see Branch#itemSearchIndexingMode()
     */
    ItemSearchIndexingMode defaultBranchItemSearchIndexingMode();

    /**
     * Gets the comment of the initial commit of the repository.
     *
     * @return the commit comment.
     * @see Commit#comment()
     */
    String commitComment();

}
