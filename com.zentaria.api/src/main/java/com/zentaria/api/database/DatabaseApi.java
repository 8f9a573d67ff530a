package com.zentaria.api.database;

import com.zentaria.api.database.param.QueryDatabaseConfigurationsParam;
import com.zentaria.api.database.result.QueryDatabaseConfigurationResultStream;

/**
 * The database API is the top level client authority for interacting with
 * a database server.
 */
public interface DatabaseApi {
    /**
     * Query for database configurations using the provided query parameters.
     *
     * @param queryDatabaseConfigurationsParam Database configuration
     *     query parameters.
     * @return A database configuration query result stream.
     */
    QueryDatabaseConfigurationResultStream queryDatabaseConfigurations(
        QueryDatabaseConfigurationsParam queryDatabaseConfigurationsParam);

    /**
     * A convenience method that queries for database configurations with
     * default query parameters.
     *
     * @return A database configuration query result stream.
     */
    QueryDatabaseConfigurationResultStream queryDatabaseConfigurations();

    /**
     * Get a database configuration by database configuration key. A database
     * configuration refers to a specific database by alias, and contains the
     * database connection definition and information to automatically start
     * the database server if needed.
     *
     * @param databaseConfigurationKey The database configuration key.
     * @return A database configuration.
     */
    DatabaseConfiguration databaseConfigurationByKey(
        DatabaseConfigurationKey databaseConfigurationKey);

    /**
     * Get a database by database key.
     *
     * @param databaseKey The database key.
     * @return A database.
     */
    Database databaseByKey(DatabaseKey databaseKey);

    /**
     * Get a database by database alias. The alias identifies a database that
     * the database server manages.
     *
     * @param databaseAlias The database alias.
     * @return A database.
     */
    Database databaseByAlias(String databaseAlias);

    /**
     * Get a database by database configuration key. A database configuration
     * key identifies a database configuration.
     *
     * @param databaseConfigurationKey The database configuration key.
     * @return A database.
     */
    Database databaseByConfigurationKey(DatabaseConfigurationKey databaseConfigurationKey);

    /**
     * Get a model item version by model tag.
     *
     * @param modelTag The model tag.
     * @return A model item version.
     */
    ModelItemVersion modelVersionByModelTag(String modelTag);

    /**
     * Get a model item version by model location URI.
     *
     * @param modelLocationUri The model location URI.
     * @return A model item version.
     */
    ModelItemVersion modelVersionByLocationUri(String modelLocationUri);

    /**
     * Get a file item version by file location URI.
     *
     * @param fileLocationUri The file location URI.
     * @return A file item version.
     */
    FileItemVersion fileVersionByLocationUri(String fileLocationUri);

    /**
     * A convenience method for saving a regular model with a commit comment on
     * an existing model item. This method is equivalent to:
     *
     * <pre>
     *     modelVersionByModelTag(modelTag)
     *         .branch()
     *         .saveRegularModel(modelTag, commitComment);
     * </pre>
     *
     * Refer to {@link Branch#saveRegularModel(String, String)}
     * for more information about saving models.
     *
     * @param modelTag The model tag to save.
     * @param commitComment The commit comment.
     * @return The saved model item version.
     */
    default ModelItemVersion saveRegularModel(String modelTag, String commitComment) {
        // The lookup and the save both use the same model tag, so the saved version lands on the
        // branch of the version the tag currently resolves to. Each call in the chain is made on
        // the result of the one before it, so a tag that resolves to nothing stops the save before
        // any branch is touched.
        return modelVersionByModelTag(modelTag).branch().saveRegularModel(modelTag, commitComment);
    };

    /**
     * A convenience method for saving a draft model with a commit comment on
     * an existing model item. A draft model is a model that is saved with
     * unresolved dependencies. This method is equivalent to:
     *
     * <pre>
     *     modelVersionByModelTag(modelTag)
     *         .branch()
     *         .saveDraftModel(modelTag, commitComment);
     * </pre>
     *
     * Refer to {@link Branch#saveDraftModel(String, String)}
     * for more information about saving models.
     *
     * @param modelTag The model tag to save.
     * @param commitComment The commit comment.
     * @return The saved model item version.
     */
    default ModelItemVersion saveDraftModel(String modelTag, String commitComment) {
        // This mirrors saveRegularModel step for step, differing only in the final call, so the
        // draft is saved on the branch of the tagged version. A change to how the branch is
        // resolved in one of these two methods should be made in the other as well.
        return modelVersionByModelTag(modelTag).branch().saveDraftModel(modelTag, commitComment);
    };
}
