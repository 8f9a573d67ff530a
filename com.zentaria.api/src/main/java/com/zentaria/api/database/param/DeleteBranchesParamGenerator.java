package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;

import java.util.Arrays;
import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter generator for deleting one or multiple {@linkplain Branch branches}.
 *
 * @see DatabaseApi#deleteBranches(DeleteBranchesParam)
 * @see DeleteBranchesParam
 */
public interface DeleteBranchesParamGenerator extends DeleteBranchesParam {

    /**
     * Sets the collection of {@linkplain BranchKey}s that identify the branches that will be deleted.
     * <p>
     * Used to set {@link DeleteBranchesParam#branchKeys()}.
     *
     * @param branchKeys The collection of keys.
     * @return The updated generator.
     */
    default DeleteBranchesParamGenerator withBranchKeys(BranchKey... branchKeys) {
        // Delegates to the collection overload through a fixed-size list backed by the array;
        // calling with no arguments passes an empty list.
        return withBranchKeys(Arrays.asList(branchKeys));
    }

    /**
     * Sets the collection of {@linkplain BranchKey}s that identify the branches that will be deleted.
     * <p>
     * Used to set {@link DeleteBranchesParam#branchKeys()}.
     *
     * @param branchKeys The collection of keys.
     * @return The updated generator.
     */
    DeleteBranchesParamGenerator withBranchKeys(Collection<BranchKey> branchKeys);
}
