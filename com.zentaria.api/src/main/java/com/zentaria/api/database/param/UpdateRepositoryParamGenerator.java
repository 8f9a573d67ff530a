package com.zentaria.api.database.param;

/**
 * A generator for {@link UpdateRepositoryParam update repository} parameters.
 *
 * @see UpdateRepositoryParamGenerator
 */
public interface UpdateRepositoryParamGenerator extends UpdateRepositoryParam {

    /**
     * Sets the repository name.
     *
     * @param name repository name
     * @return reference to the modified object
     */
    UpdateRepositoryParamGenerator withName(String name);
}
