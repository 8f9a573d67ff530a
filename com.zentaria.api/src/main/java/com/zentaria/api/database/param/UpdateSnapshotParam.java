package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;

/**
 * Input parameter for Database API's update snapshot method.
 * 
 * @see UpdateSnapshotParamGenerator
 */
public interface UpdateSnapshotParam extends DatabaseApiValue {

    /**
     * @return snapshot name
     */
    String name();
}
