package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSearchIndexingMode;

import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter type for creating a new {@linkplain Branch branch}.
 *
 * @see DatabaseApiParamGenerators#forCreateBranch()
 * @see DatabaseApi#createBranch(RepositoryKey, CreateBranchParam)
 */
public interface CreateBranchParam extends DatabaseApiValue {

    /**
     * A name that identifies the branch within the repository.
     *
     * @return The name.
     */
    String name();

    /**
     * An optional source branch key that will be used as a reference for the new branch to build on.
     *
     * @return The optional source branch key or empty if not defined.
     */
    BranchKey sourceBranchKey();

    /**
     * An optional source commit key that will be used as a reference for the new branch to build on.
     *
     * @return The optional source commit key or empty if not defined.
     */
    CommitKey sourceCommitKey();

    /**
     * The search type to execute a full-text search on all {@linkplain ModelItem model items}.
     *
     * @return The search type.
     */
    ItemSearchIndexingMode itemSearchIndexingMode();

    /**
     * An optional comment for the initial commit.
     *
     * @return The optional comment or empty if not defined.
     */
    String commitComment();

    /**
     * The collection of keys that references the items that will be tagged in the initial commit of the branch.
     *
     * @return The collection of keys.
     */
    Collection<ItemKey> itemKeys();

}
