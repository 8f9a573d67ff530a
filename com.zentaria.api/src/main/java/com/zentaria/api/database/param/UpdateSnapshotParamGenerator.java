package com.zentaria.api.database.param;

/**
 * A generator for {@link UpdateSnapshotParam update snapshot} parameters.
 *
 * @see UpdateSnapshotParamGenerator
 */
public interface UpdateSnapshotParamGenerator extends UpdateSnapshotParam {

    /**
     * Sets the snapshot name.
     *
     * @param name snapshot name
     * @return reference to the modified object
     */
    UpdateSnapshotParamGenerator withName(String name);
}
