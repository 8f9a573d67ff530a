package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseApiValue;

/**
 * {@linkplain DatabaseApi API} parameter type for creating a new {@linkplain Snapshot snapshot}.
 *
 * @see DatabaseApi#createSnapshot(RepositoryKey, CreateSnapshotParam)
 */
public interface CreateSnapshotParam extends DatabaseApiValue {

    /**
     * A name that identifies the snapshot within the repository.
     *
     * @return The name.
     */
    String name();

    /**
     * The identifier of the {@linkplain Branch branch} that will contain the {@linkplain Snapshot snapshot}.
     *
     * @return The branch key.
     */
    BranchKey branchKey();

    /**
     * The commit key that will be tagged within the snapshot.
     *
     * @return The commit key.
     */
    CommitKey commitKey();

}
