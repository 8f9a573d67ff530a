package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;

/**
 * Input parameter for Database API's update repository method.
 * 
 * @see UpdateRepositoryParamGenerator
 */
public interface UpdateRepositoryParam extends DatabaseApiValue {

    /**
     * @return repository name
     */
    String name();
}
