package com.zentaria.api.database;

/**
 * An interface for the result from 
 * {@link com.zentaria.api.database.Snapshots#query() Snapshots.query()},
 * {@link com.zentaria.api.database.Snapshots#query(QuerySnapshotParam) Snapshots.query(QuerySnapshotParam)},
 * {@link com.zentaria.api.database.Snapshots#create(CreateSnapshotParam) Snapshots.create(CreateSnapshotParam)}, and  
 * {@link com.zentaria.api.database.Snapshots#create(String, BranchKey) Snapshots.create(String, BranchKey)}.
 * Contains information about the Snapshot in the database. Snapshots can also be created,
 * updated, restored from recycle bin, and deleted.
 *
 */
public interface SnapshotResult extends DatabaseApiResult {
    /**
     * Returns the database key for the database where the Snapshot is retrieved from or
     * where the Snapshot belongs to.
     * @return The database key.
     */
    DatabaseKey databaseKey(); 
    
    /**
     * Returns the repository key for the repository where the Snapshot is retrieved from
     * or where the Snapshot belongs to.
     * @return The repository key.
     */
    RepositoryKey repositoryKey(); 
    
    /**
     * Returns the snapshot key for the Snapshot retrieved from the specified database,
     * or {@link SnapshotKey#NONE}.
     * @return The snapshot key.
     */
    SnapshotKey snapshotKey(); 
    
    /**
     * Returns the Snapshot name. One Snapshot within a repository can have the same name
     * as another Snapshot in another repository. No two active Snapshot belonging to the
     * same Snapshot can have the same name.
     * @return The Snapshot name.
     */
    String snapshotName(); 
    
    /**
     * Returns the commit key for the Snapshot.
     * @return The commit key.
     */
    CommitKey commitKey(); 
    
    /**
     * Returns the status flag of a soft deleted Snapshot or an active Snapshot.
     * @return The status flag.
     */
    boolean isDeleted(); 
}
