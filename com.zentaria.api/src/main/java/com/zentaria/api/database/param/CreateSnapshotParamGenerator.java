package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;

/**
 * {@linkplain DatabaseApi API} parameter generator for creating a new {@linkplain Snapshot snapshot}.
 *
 * @see DatabaseApi#createSnapshot(RepositoryKey, CreateSnapshotParam)
 * @see CreateSnapshotParam
 */
public interface CreateSnapshotParamGenerator extends CreateSnapshotParam {

    /**
     * Sets the name of the snapshot that will be created.
     * <p>
     * The name is used to set {@link CreateSnapshotParam#name()}.
     *
     * @param name The name.
     * @return The updated generator.
     */
    CreateSnapshotParamGenerator withName(String name);

    /**
     * Sets the identifier of the branch that will contain the snapshot.
     * <p>
     * The branch key is used to set {@link CreateSnapshotParam#branchKey()}.
     *
     * @param branchKey The branch key.
     * @return The updated generator.
     */
    CreateSnapshotParamGenerator withBranchKey(BranchKey branchKey);

    /**
     * Sets the commit key that will be tagged within the snapshot.
     * <p>
     * The commit key is used to set {@link CreateSnapshotParam#commitKey()}.
     *
     * @param commitKey The commit key.
     * @return The updated generator.
     */
    CreateSnapshotParamGenerator withCommitKey(CommitKey commitKey);

}
