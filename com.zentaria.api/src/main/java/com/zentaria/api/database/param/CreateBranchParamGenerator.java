package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSearchIndexingMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter generator for creating a new {@linkplain Branch branch}.
 *
 * @see DatabaseApiParamGenerators#forCreateBranch()
 * @see CreateBranchParam
 */
public interface CreateBranchParamGenerator extends CreateBranchParam {

    /**
     * Sets the name of the branch that will be created.
     * <p>
     * The name is used to set {@link CreateBranchParam#name()}.
     *
     * @param name The name.
     * @return The updated generator.
     */
    CreateBranchParamGenerator withName(String name);

    /**
     * Sets the source branch key that will be used as a reference for the new branch to build on.
     * <p>
     * Used to set {@link CreateBranchParam#sourceBranchKey()}.
     *
     * @param sourceBranchKey The source branch key.
     * @return The updated generator.
     */
    CreateBranchParamGenerator withSourceBranchKey(BranchKey sourceBranchKey);


    /**
     * Sets the source commit key that will be used as a reference for the new branch to build on.
     * <p>
     * Used to set {@link CreateBranchParam#sourceCommitKey()}.
     *
     * @param sourceCommitKey The source commit key.
     * @return The updated generator.
     */
    CreateBranchParamGenerator withSourceCommitKey(CommitKey sourceCommitKey);

    /**
     * Sets the search type to execute a full-text search on all {@linkplain ModelItem model items}.
     * <p>
     * Used to set {@link CreateBranchParam#itemSearchIndexingMode()}.
     *
     * @param itemSearchIndexingMode The search type.
     * @return The updated generator.
     */
    CreateBranchParamGenerator withItemSearchIndexingMode(ItemSearchIndexingMode itemSearchIndexingMode);

    /**
     * Sets the optional comment for the initial commit.
     * <p>
     * Used to set {@link CreateBranchParam#commitComment()}.
     *
     * @param commitComment The optional commit comment.
     * @return The updated generator.
     */
    CreateBranchParamGenerator withCommitComment(String commitComment);

    /**
     * Sets the collection of keys that references the items that will be tagged in the initial commit of the branch.
     * <p>
     * Used to set {@link CreateBranchParam#itemKeys()}.
     *
     * @param itemKeys The collection of item keys.
     * @return The updated generator.
     */
    default CreateBranchParamGenerator withItemKeys(ItemKey... itemKeys) {
        // Arrays.asList gives a fixed-size view backed by the caller's array, so later writes to
        // that array show through unless the implementation copies. Passing no keys yields an
        // empty list, not null.
        return withItemKeys(Arrays.asList(itemKeys));
    }

    /**
     * Sets the collection of keys that references the items that will be tagged in the initial commit of the branch.
     * <p>
     * Used to set {@link CreateBranchParam#itemKeys()}.
     *
     * @param itemKeys The collection of item keys.
     * @return The updated generator.
     */
    CreateBranchParamGenerator withItemKeys(Collection<ItemKey> itemKeys);

}
