package com.zentaria.api.database;

/**
 * Represents the parameters used to update a snapshot item.
 */
public interface UpdateSnapshotParamGenerator extends UpdateSnapshotParam {

    /**
     * Sets the snapshot name for the snapshot.
     *
     * @param name The snapshot name.
     * @return This object.
     */
    UpdateSnapshotParamGenerator withSnapshotName(String name);

}
