package com.zentaria.api.database;

import java.util.Collection;

/**
 * The set of non-null properties that describe the new branch. This input params is also used to describe various settings to
 * populate a specific branch when it is created.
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
public interface CreateBranchParam extends DatabaseApiParam {
    /**
     * The branch mandatory name of the new branch.
     */
    String branchName();

    /**
     * The source/base branch key of the branch from which the branch content should be copied from.
     */
    BranchKey sourceBranchKey();

    /**
     * The source/base commit key of the source/base branch from which the branch content should be copied from.
     */
    CommitKey sourceCommitKey();

    /**
     * True flag if this branch shall prepared for browsing and searching operations.
     */
    Boolean isIndexed();

    /**
     * The branch creation commit history comment.
     */
    String commitComment();

    /**
     * The collection of item keys from the source/base branch that should be copied to the new branch.
     */
    Collection<ItemKey> items();
}
