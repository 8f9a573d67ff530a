package com.zentaria.api.database;

import com.zentaria.api.database.param.CreateSnapshotParam;

/**
 * An interface for an operation subapi for snapshots.
 *
 */
public interface Snapshots {
    /**
     * Returns a stream with nonsaved {@link com.zentaria.api.database.SnapshotResult} having default values. Executing this
     * method will query the current database for all snapshots.
     * @return The Snapshot in the Database.
     */
    DatabaseApiResultStream<SnapshotResult> query();
    
    /**
     * Returns a stream with nonsaved {@link com.zentaria.api.database.SnapshotResult} complying with the select filters. Executing this
     * method will query the current database for the snapshots according to the
     * select parameter.
     * @param queryParam The <code>QuerySnapshotParam</code>.
     * @return The snapshots in the Database.
     */
    DatabaseApiResultStream<SnapshotResult> query(QuerySnapshotParam queryParam);

    /**
     * Create a new snapshot for the branch in the current repository
     * with snapshot name as specified by the string.
     * @param name The snapshot name.
     * @param branchKey The {@link BranchKey} key of the branch to commit the snapshot to.
     * @return The snapshot of the commit id created.
     */
    SnapshotResult create(String name, BranchKey branchKey);

    /**
     * Create a new snapshot.
     * @param param The <code>CreateSnapshotParam</code>.
     * @return The snapshot of the commit id created.
     */
    SnapshotResult create(CreateSnapshotParam param);
}
