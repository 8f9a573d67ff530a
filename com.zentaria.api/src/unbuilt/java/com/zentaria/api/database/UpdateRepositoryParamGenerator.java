package com.zentaria.api.database;

/**
 * Represents the parameters used to update a repository item.
 */
public interface UpdateRepositoryParamGenerator extends UpdateRepositoryParam {

    /**
     * Sets the repository name for the repository.
     *
     * @param name The repository name.
     * @return This object.
     */
    UpdateRepositoryParamGenerator withRepositoryName(String name);

}
