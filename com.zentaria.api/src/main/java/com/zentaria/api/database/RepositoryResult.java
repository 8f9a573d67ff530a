package com.zentaria.api.database;

/**
 * An interface for the result from 
 * {@link com.zentaria.api.database.Repositories#query() Repositories.query()}, 
 * {@link com.zentaria.api.database.Repositories#query(QueryRepositoryParam) Repositories.query(QueryRepositoryParam)},
 * {@link com.zentaria.api.database.Repositories#create(CreateRepositoryParam) Repositories.create(CreateRepositoryParam)} and 
 * {@link com.zentaria.api.database.Repositories#create(String, String) Repositories.create(String, String)}. 
 * Contains information about the repository in the database. Repositories can also be created, copied,
 * updated, restored from recycle bin, and deleted.
 *
 */
public interface RepositoryResult extends DatabaseApiResult {
    /**
     * Returns the database key for the database where the repository is retrieved from or where the repository belongs to.
     * @return The database key.
     */
    DatabaseKey databaseKey(); 
    
    /**
     * Returns the repository key for the repository retrieved from or belonging to the specified database,
     * or {@link RepositoryKey#NONE}.
     * @return The repository key.
     */
    RepositoryKey repositoryKey(); 
    
    /**
     * Returns the repository name. No two active repository can have the same name.
     * @return The repository name.
     */
    String repositoryName(); 
    
    /**
     * Returns the default repository flag.
     * @return The default repository flag.
     */
    boolean isDefault(); 
    
    /**
     * Returns the status flag of a soft deleted repository or an active repository.
     * @return The deleted flag.
     */
    boolean isDeleted(); 
}
