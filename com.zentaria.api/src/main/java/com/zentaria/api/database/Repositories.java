package com.zentaria.api.database;

import com.zentaria.api.database.param.CreateRepositoryParam;

/**
 * An interface for an operation subapi for repositories.
 *
 */
public interface Repositories {
    /**
     * Returns a stream with nonsaved {@link com.zentaria.api.database.RepositoryResult} having default values. Executing this
     * method will query the current database for all repositories.
     * @return The nonsaved repositories.
     */
    DatabaseApiResultStream<RepositoryResult> query();
    
    /**
     * Returns a stream with nonsaved {@link com.zentaria.api.database.RepositoryResult} complying with the select filters. Executing this
     * method will query the current database for the repositories according to the
     * select parameter.
     * @param queryParam The <code>QueryRepositoryParam</code>.
     * @return The nonsaved repositories.
     */
    DatabaseApiResultStream<RepositoryResult> query(QueryRepositoryParam queryParam);

    /**
     * Create a new repository with name and description.
     * @param name The name.
     * @param description The description.
     * @return The created repository.
     */
    RepositoryResult create(String name, String description);

    /**
     * Create a new repository.
     * @param param The <code>CreateRepositoryParam</code>.
     * @return The created repository.
     */
    RepositoryResult create(CreateRepositoryParam param);
}
