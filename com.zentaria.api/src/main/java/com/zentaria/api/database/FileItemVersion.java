package com.zentaria.api.database;

import com.zentaria.api.database.param.ExportFileItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportFileItemVersionResult;
import com.zentaria.api.database.result.FileResourceResult;
import com.zentaria.api.database.result.GetFileItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;

import java.util.Collection;

/**
 * A group of file resources with one file resource primary to the group.
 */
public interface FileItemVersion {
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
     * Get the file item key associated with the item version.
     *
     * @return The item key.
     */
    ItemKey itemKey();

    /**
     * Get the item of the file version.
     *
     * @return The item.
     */
    FileItem item();

    /**
     * Get the branch item of the file version.
     *
     * @return The branch item.
     */
    BranchFileItem branchItem();

    /**
     * Get the item version type of the file item version.
     *
     * @return The type of the file item version.
     */
    ItemVersionType itemVersionType();

    /**
     * Get the item save type of the file item version.
     *
     * @return The item save type of the file item version.
     */
    ItemSaveType itemSaveType();

    /**
     * Get the item key of the origin item.
     *
     * @return The item key.
     */
    ItemKey originItemKey();

    /**
     * Get the item version key of the file item version.
     *
     * @return The item version key.
     */
    ItemVersionKey itemVersionKey();

    /**
     * Get the file item version save time in UTC milliseconds from epoch.
     *
     * @return The file item version save time in UTC milliseconds from epoch.
     */
    long saved();

    /**
     * Get the file item version saved by.
     *
     * @return The file item version saved by.
     */
    String savedBy();

    /**
     * Get the owner of the file item version.
     *
     * @return The owner of the file item version.
     */
    String owner();

    /**
     * Get the title of the file item version.
     *
     * @return The title of the file item version.
     */
    String title();

    /**
     * Get the description of the file item version.
     *
     * @return The description of the file item version.
     */
    String description();

    /**
     * Get the first file resource in the collection of file resources
     * belonging to the file item version, or null if there is none.
     *
     * @return The first file resource in the collection, or null if there is
     *     none.
     */
    FileResourceResult firstFileResourceOrNull();

    /**
     * Get the collection of file resources in the file item version.
     *
     * @return The collection of file resources.
     */
    Collection<FileResourceResult> fileResources();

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
     * Get the commit comment associated with the file item version.
     *
     * @return The commit comment associated with the file item version.
     */
    String commitComment();

    /**
     * Get metadata on the file item version.
     *
     * @return The file item version metadata.
     */
    GetFileItemVersionResult get();

    /**
     * Query for items referenced by and referencing the file item version.
     *
     * @return An item version reference query result stream.
     */
    QueryItemVersionReferenceResultStream queryVersionReferences();

    /**
     * Query for items referenced by and referencing the file item version.
     *
     * @param queryItemVersionReferencesParam The query parameters.
     * @return An item version reference query result stream.
     */
    QueryItemVersionReferenceResultStream queryVersionReferences(
        QueryItemVersionReferencesParam queryItemVersionReferencesParam);

    /**
     * A convenience method for exporting with default parameters all of the
     * file resources in the file item version into a target directory.
     *
     * @param targetDirectoryUri The absolute URI of a directory to
     *     export file resources to.
     * @return An export file item version result.
     */
    ExportFileItemVersionResult exportToDirectory(String targetDirectoryUri);

    /**
     * Export the file resources in the file item version using the given
     * export parameters.
     *
     * @param exportFileItemVersionParam The export file item version parameters.
     * @return The export file item version result.
     */
    ExportFileItemVersionResult export(ExportFileItemVersionParam exportFileItemVersionParam);
}
