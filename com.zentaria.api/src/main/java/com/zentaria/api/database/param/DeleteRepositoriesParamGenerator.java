package com.zentaria.api.database.param;

import com.zentaria.api.database.RepositoryKey;

import java.util.Arrays;
import java.util.Collection;

/**
 * {@linkplain DatabaseApi API} parameter generator for deleting one or multiple {@linkplain Repository repositories}.
 *
 * @see DatabaseApiParamGenerators#forDeleteRepositories()
 * @see DeleteRepositoriesParam
 */
public interface DeleteRepositoriesParamGenerator extends DeleteRepositoriesParam {

    /**
     * Sets the {@link RepositoryKey}s that identify the repositories which will be deleted.
     * <p>
     * The keys are used to set {@link DeleteRepositoriesParam#repositoryKeys()}.
     * </p>
     *
     * @param repositoryKeys the repository keys.
     * @return The updated generator.
     */
    default DeleteRepositoriesParamGenerator withRepositoryKeys(RepositoryKey... repositoryKeys) {
        // The varargs array becomes a fixed-size list view without a copy, so changing the array
        // afterwards may change the keys seen by this parameter.
        return withRepositoryKeys(Arrays.asList(repositoryKeys));
    }

    /**
     * Sets the {@link RepositoryKey}s that identify the repositories which will be deleted.
     * <p>
     * The keys are used to set {@link DeleteRepositoriesParam#repositoryKeys()}.
     * </p>
     *
     * @param repositoryKeys the repository keys.
     * @return The updated generator.
     */
    DeleteRepositoriesParamGenerator withRepositoryKeys(Collection<RepositoryKey> repositoryKeys);

}
