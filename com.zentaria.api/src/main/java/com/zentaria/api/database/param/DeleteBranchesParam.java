package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.DatabaseApiValue;

import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter type for deleting one or multiple {@linkplain Branch branches}.
 *
 * @see DatabaseApi#deleteBranches(DeleteBranchesParam)
 * @see DatabaseApi#deleteBranches(RepositoryKey, DeleteBranchesParam)
 */
public interface DeleteBranchesParam extends DatabaseApiValue {

    /**
     * Gets the collection of {@linkplain BranchKey}s that identify the branches that will be deleted.
     *
     * @return The collection of keys.
     */
    Collection<BranchKey> branchKeys();

}
