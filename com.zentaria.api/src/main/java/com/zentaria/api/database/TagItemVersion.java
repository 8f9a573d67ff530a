package com.zentaria.api.database;

import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.GetTagItemVersionResult;

import java.util.Collection;

/**
 * A version of a tag item. Tag item versions can have other tag items
 * assigned.
 */
public interface TagItemVersion {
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
     * Get the tag item key associated with the item version.
     *
     * @return The item key.
     */
    ItemKey itemKey();

    /**
     * Get the item of the tag item version.
     *
     * @return The item.
     */
    TagItem item();

    /**
     * Get the branch item of the tag item version.
     *
     * @return The branch item.
     */
    BranchTagItem branchItem();

    /**
     * Get the item version type of the tag item version.
     *
     * @return The type of the tag item version.
     */
    ItemVersionType itemVersionType();

    /**
     * Get the item save type of the tag item version.
     *
     * @return The item save type of the tag item version.
     */
    ItemSaveType itemSaveType();

    /**
     * Get the item version key of the tag item version.
     *
     * @return The item version key.
     */
    ItemVersionKey itemVersionKey();

    /**
     * Get the tag item version save time in UTC milliseconds from epoch.
     *
     * @return The tag item version save time in UTC milliseconds from epoch.
     */
    long saved();

    /**
     * Get the tag item version saved by.
     *
     * @return The tag item version saved by.
     */
    String savedBy();

    /**
     * Get the owner of the tag item version.
     *
     * @return The owner of the tag item version.
     */
    String owner();

    /**
     * Get the title of the tag item version.
     *
     * @return The title of the tag item version.
     */
    String title();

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
     * Get the commit comment associated with the tag item version.
     *
     * @return The commit comment associated with the tag item version.
     */
    String commitComment();

    /**
     * Get metadata on the tag item version.
     *
     * @return The tag item version metadata.
     */
    GetTagItemVersionResult get();
}
