package com.zentaria.api.database;

import com.zentaria.api.database.param.UpdateSnapshotParam;
import com.zentaria.api.database.result.GetSnapshotResult;

/**
 * A facade for operations on snapshots.
 */
public interface Snapshot {
    /**
     * Get the database item key of the database of the snapshot.
     *
     * @return The database item key.
     */
    DatabaseKey databaseKey();

    /**
     * Get the database containing the snapshot.
     *
     * @return The database.
     */
    Database database();

    /**
     * Get the repository item key of the repository of the snapshot.
     *
     * @return The repository item key.
     */
    RepositoryKey repositoryKey();

    /**
     * Get the repository of the snapshot.
     *
     * @return The repository.
     */
    Repository repository();

    /**
     * Get the snapshot item key.
     *
     * @return The snapshot item key.
     */
    SnapshotKey snapshotKey();

    /**
     * Get the snapshot name.
     *
     * @return The snapshot name.
     */
    String name();

    /**
     * Get the commit key of the snapshot.
     *
     * @return The commit item key.
     */
    CommitKey commitKey();

    /**
     * Get the commit of the snapshot.
     *
     * @return The commit.
     */
    Commit commit();

    /**
     * Get whether the snapshot is deleted or not.
     *
     * @return True if the snapshot is deleted; false, otherwise.
     */
    boolean isDeleted();

    /**
     * Get metadata on the snapshot.
     *
     * @return The snapshot metadata.
     */
    GetSnapshotResult get();

    /**
     * Update the name of the snapshot.
     *
     * @param name The new snapshot name.
     */
    void updateName(String name);

    /**
     * Update the properties of the snapshot.
     *
     * @param updateSnapshotParam The update snapshot parameters.
     */
    void update(UpdateSnapshotParam updateSnapshotParam);

    /**
     * Delete the snapshot.
     */
    void delete();

    /**
     * Restore from deletion the snapshot.
     */
    void restore();
}
