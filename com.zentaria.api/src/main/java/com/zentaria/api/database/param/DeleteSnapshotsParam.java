package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.SnapshotKey;

import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter type for deleting one or multiple {@linkplain Snapshot snapshots}.
 *
 * @see DatabaseApi#deleteSnapshots(DeleteSnapshotsParam)
 * @see DatabaseApi#deleteSnapshots(RepositoryKey, DeleteSnapshotsParam)
 * @see DatabaseApiAsync#deleteSnapshotsAsync(DeleteSnapshotsParam)
 * @see DatabaseApiAsync#deleteSnapshotsAsync(RepositoryKey, DeleteSnapshotsParam)
 */
public interface DeleteSnapshotsParam extends DatabaseApiValue {

    /**
     * Gets the collection of {@linkplain SnapshotKey}s that identify the snapshots that will be deleted.
     *
     * @return The collection of keys.
     */
    Collection<SnapshotKey> snapshotKeys();

}
