package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.RepositoryKey;

import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter type for deleting one or multiple {@linkplain Repository repositories}.
 *
 * @see DatabaseApi#deleteRepositories(DeleteRepositoriesParam)
 * @see DatabaseApi#deleteRepositories(DatabaseKey, DeleteRepositoriesParam)
 * @see DatabaseApiAsync#deleteRepositoriesAsync(DeleteRepositoriesParam)
 * @see DatabaseApiAsync#deleteRepositoriesAsync(DatabaseKey, DeleteRepositoriesParam)
 */
public interface DeleteRepositoriesParam extends DatabaseApiValue {

    /**
     * Gets the {@linkplain RepositoryKey}s that identify the repositories which will be deleted.
     *
     * @return The repository keys.
     */
    Collection<RepositoryKey> repositoryKeys();

}
