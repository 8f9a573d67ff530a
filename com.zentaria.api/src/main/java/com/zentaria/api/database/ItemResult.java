package com.zentaria.api.database;

/**
 * An API interface to represent an item result.
 */
public interface ItemResult extends DatabaseApiResult {
    /**
     * Returns the key of the item.
     */
    ItemKey itemKey();

    /**
     * Returns the type of this item.
     */
    ItemType itemType();

    /**
     * Returns the save type of this item.
     */
    ItemSaveType itemSaveType();

    /**
     * Returns the key of the origin item of this item.
     */
    ItemKey originItemKey();

    /**
     * Returns the key of the item version.
     */
    ItemVersionKey itemVersionKey();

    /**
     * The key of the database that contains the item.
     */
    DatabaseKey databaseKey();

    /**
     * Returns the key of the repository that contains the item.
     */
    RepositoryKey repositoryKey();

    /**
     * Returns the key of the branch that contains the item.
     */
    BranchKey branchKey();

    /**
     * Returns the key of the commit that contains the item.
     */
    CommitKey commitKey();

    /**
     * Returns the timestamp when this item was saved.
     */
    long saved();

    /**
     * Returns the user who saved this item.
     */
    String savedBy();

    /**
     * Returns the owner of this item.
     */
    String owner();

    /**
     * Returns the title of this item.
     */
    String title();
}
