package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;

/**
 * Input parameter for Database API's update commit method.
 *
 * @see UpdateCommitParamGenerator
 */
public interface UpdateCommitParam extends DatabaseApiValue {

    /**
     * @return commit comment or <code>null</code> if none
     */
    String commitComment();
}
