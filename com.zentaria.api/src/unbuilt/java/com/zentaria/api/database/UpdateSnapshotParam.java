package com.zentaria.api.database;

/**
 * Represents the parameters used to update a snapshot item.
 */
public interface UpdateSnapshotParam extends DatabaseApiParam {

    /**
     * Returns the snapshot name of the snapshot.
     *
     * @return The snapshot's name.
     */
    String snapshotName();

}
