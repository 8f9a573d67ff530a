package com.zentaria.api.database.param;

import com.zentaria.api.database.SnapshotKey;

import java.util.Arrays;
import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter generator for deleting one or multiple {@linkplain Snapshot snapshots}.
 *
 * @see DatabaseApiParamGenerators#forDeleteSnapshots()
 * @see DeleteSnapshotsParam
 */
public interface DeleteSnapshotsParamGenerator extends DeleteSnapshotsParam {

    /**
     * Sets the collection of {@linkplain SnapshotKey}s that identify the snapshots that will be deleted.
     * <p>
     * Used to set {@link DeleteSnapshotsParam#snapshotKeys()}.
     *
     * @param snapshotKeys The collection of keys.
     * @return The updated generator.
     */
    default DeleteSnapshotsParamGenerator withSnapshotKeys(SnapshotKey... snapshotKeys) {
        // Arrays.asList wraps the array without copying; an empty argument list yields an empty
        // collection of snapshot keys.
        return withSnapshotKeys(Arrays.asList(snapshotKeys));
    }

    /**
     * Sets the collection of {@linkplain SnapshotKey}s that identify the snapshots that will be deleted.
     * <p>
     * Used to set {@link DeleteSnapshotsParam#snapshotKeys()}.
     *
     * @param snapshotKeys The collection of keys.
     * @return The updated generator.
     */
    DeleteSnapshotsParamGenerator withSnapshotKeys(Collection<SnapshotKey> snapshotKeys);
}
