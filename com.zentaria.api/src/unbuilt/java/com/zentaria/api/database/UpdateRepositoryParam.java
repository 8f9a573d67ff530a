package com.zentaria.api.database;

/**
 * Represents the parameters used to update a repository item.
 */
public interface UpdateRepositoryParam extends DatabaseApiParam {

    /**
     * Returns the repository name of the repository.
     *
     * @return The repository's name.
     */
    String repositoryName();

}
