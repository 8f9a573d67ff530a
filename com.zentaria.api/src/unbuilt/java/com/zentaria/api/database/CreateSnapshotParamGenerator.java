package com.zentaria.api.database;

/**
 * The parameter generator for the set of non-null properties that describe the new snapshot.
 */
public interface CreateSnapshotParamGenerator extends CreateSnapshotParam {
    /**
     * Returns a param generator instance with the given snapshot name.
     */
    CreateSnapshotParamGenerator withSnapshotName(String snapshotName);

    /**
     * Returns a param generator instance with the given branch key.
     */
    CreateSnapshotParamGenerator withBranchKey(BranchKey branchKey);

    /**
     * Returns a param generator instance with the given commit key.
     */
    CreateSnapshotParamGenerator withCommitKey(CommitKey commitKey);
}
