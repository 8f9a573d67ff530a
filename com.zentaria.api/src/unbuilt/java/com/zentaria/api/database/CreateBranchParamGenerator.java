package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * The parameter generator for the set of non-null properties that describe the new branch. This input params is also used to
 * describe various settings to populate a specific branch when it is created.
 *
 * <p>
 * There are three possibilities for branch creation:
 * <ul>
 * <li>Create an empty branch from commit 0. This is possible if we do not specify any source/base branch key and if we do
 * not specify any source/base commit key.</li>
 * <li>Create a new branch from scratch with specific items related to a source/base branch. This is possible if we do not
 * specify any source/base branch key and if we specify a collection of item keys.</li>
 * <li>Create a new branch from a specific commit of a branch. This is possible if we specify any source/base branch key and
 * if we specify a source/base commit key.</li>
 * </ul>
 */
public interface CreateBranchParamGenerator extends CreateBranchParam {
    /**
     * Returns a param generator instance with the given branch name.
     */
    CreateBranchParamGenerator withBranchName(String branchName);

    /**
     * Returns a param generator instance with the given source/base branch key argument in the input.
     */
    CreateBranchParamGenerator withSourceBranchKey(BranchKey sourceBranchKey);

    /**
     * Returns a param generator instance with the given source/base commit key argument in the input.
     */
    CreateBranchParamGenerator withSourceCommitKey(CommitKey sourceCommitKey);

    /**
     * Returns a param generator instance with the given indexed true/false argument in the input.
     */
    CreateBranchParamGenerator withIsIndexed(boolean isIndexed);

    /**
     * Returns a param generator instance with the given branch creation commit history comment string.
     */
    CreateBranchParamGenerator withCommitComment(String commitComment);

    /**
     * Returns a param generator instance with the given collection of item keys from the source/base branch that should be
     * copied to the new branch.
     */
    default CreateBranchParamGenerator withItems(ItemKey... sourceItems) {
        // The source items are wrapped as a fixed-size list backed by the varargs array. An empty
        // call yields an empty list, which matches the empty-branch case only when no source
        // branch or commit key is set either.
        return withItems(Arrays.asList(sourceItems));
    }

    /**
     * Returns a param generator instance with the given collection of item keys from the source/base branch that should be
     * copied to the new branch.
     */
    CreateBranchParamGenerator withItems(Collection<ItemKey> sourceItems);
}
