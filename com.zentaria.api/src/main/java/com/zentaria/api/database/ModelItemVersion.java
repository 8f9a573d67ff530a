package com.zentaria.api.database;

import com.zentaria.api.database.param.ExportModelItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportModelItemVersionResult;
import com.zentaria.api.database.result.GetModelItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;

import java.util.Collection;

/**
 * A version of a model item.
 */
public interface ModelItemVersion {
    /**
     * Get the key of the database containing the commit.
     *
     * @return The database item key.
     */
    DatabaseKey databaseKey();

    /**
     * Get the database containing the commit.
     *
     * @return The database.
     */
    Database database();

    /**
     * Get the key of the repository associated with the commit.
     *
     * @return The repository item key.
     */
    RepositoryKey repositoryKey();

    /**
     * Get the repository associated with the commit.
     *
     * @return The repository.
     */
    Repository repository();

    /**
     * Get the key associated with the branch of the commit.
     *
     * @return The branch item key.
     */
    BranchKey branchKey();

    /**
     * Get the branch associated with the commit.
     *
     * @return The branch.
     */
    Branch branch();

    /**
     * Get the key associated with the commit.
     *
     * @return The commit key.
     */
    CommitKey commitKey();

    /**
     * Get the commit associated with the item version.
     *
     * @return The commit.
     */
    Commit commit();

    /**
     * Get the model item key associated with the item version.
     *
     * @return The item key.
     */
    ItemKey itemKey();

    /**
     * Get the item of the model item version.
     *
     * @return The item.
     */
    ModelItem item();

    /**
     * Get the branch item of the model item version.
     *
     * @return The branch item.
     */
    BranchModelItem branchItem();

    /**
     * Get the item version type of the model item version.
     *
     * @return The type of the model item version.
     */
    ItemVersionType itemVersionType();

    /**
     * Get the item save type of the model item version.
     *
     * @return The item save type of the model item version.
     */
    ItemSaveType itemSaveType();

    /**
     * Get the item key of the origin item.
     *
     * @return The item key.
     */
    ItemKey originItemKey();

    /**
     * Get the item version key of the model item version.
     *
     * @return The item version key.
     */
    ItemVersionKey itemVersionKey();

    /**
     * Get the model item version save time in UTC milliseconds from epoch.
     *
     * @return The model item version save time in UTC milliseconds from epoch.
     */
    long saved();

    /**
     * Get the model item version saved by.
     *
     * @return The model item version saved by.
     */
    String savedBy();

    /**
     * Get the owner of the model item version.
     *
     * @return The owner of the model item version.
     */
    String owner();

    /**
     * Get the title of the model item version.
     *
     * @return The title of the model item version.
     */
    String title();

    /**
     * Get the saved in of the model item version.
     *
     * @return The saved in of the model item version.
     */
    String savedIn();

    /**
     * Get the filename of the model item version.
     *
     * @return The filename of the model item version.
     */
    String filename();

    /**
     * Get the description of the model item version.
     *
     * @return The description of the model item version.
     */
    String description();

    /**
     * Get the keys of assigned tags.
     *
     * @return The assigned tag keys.
     */
    Collection<ItemKey> assignedTagKeys();

    /**
     * Get a collection of assigned tag results for all assigned tags associated
     * with the item in the database.
     *
     * @return An assigned tag result collection.
     */
    Collection<AssignedTagResult> assignedTags();

    /**
     * Get the model location URI of the model item version.
     *
     * @return The model location URI.
     */
    String modelLocationUri();

    /**
     * Get the commit comment associated with the model item version.
     *
     * @return The commit comment associated with the model item version.
     */
    String commitComment();

    /**
     * Get metadata on the model item version.
     *
     * @return The model item version metadata.
     */
    GetModelItemVersionResult get();

    /**
     * Query for items referenced by and referencing the model item version.
     *
     * @return An item version reference query result stream.
     */
    QueryItemVersionReferenceResultStream queryVersionReferences();

    /**
     * Query for items referenced by and referencing the model item version.
     *
     * @param queryItemVersionReferencesParam The query parameters.
     * @return An item version reference query result stream.
     */
    QueryItemVersionReferenceResultStream queryVersionReferences(
        QueryItemVersionReferencesParam queryItemVersionReferencesParam);

    /**
     * A convenience method for exporting with default parameters all of the
     * file resources in the associated model item version into a target
     * directory.
     *
     * @param targetDirectoryUri The absolute URI of a directory to
     *     export file resources to.
     * @return An export model item version result.
     */
    ExportModelItemVersionResult exportToDirectory(String targetDirectoryUri);

    /**
     * Export the file resources in the associated model item version using
     * the given export parameters.
     *
     * @param exportModelItemVersionParam The export model item version parameters.
     * @return The export model item version result.
     */
    ExportModelItemVersionResult export(ExportModelItemVersionParam exportModelItemVersionParam);
}
