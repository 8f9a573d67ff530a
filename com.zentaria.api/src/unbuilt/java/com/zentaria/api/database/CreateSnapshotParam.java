package com.zentaria.api.database;

/**
 * The set of non-null properties that describe the new snapshot.
 */
public interface CreateSnapshotParam extends DatabaseApiParam {
    /**
     * The item name of the new snapshot.
     */
    String snapshotName();

    /**
     * The key of the branch at which the new snapshot should be created.
     */
    BranchKey branchKey();

    /**
     * The key of the commit at which the new snapshot should be created.
     */
    CommitKey commitKey();
}
