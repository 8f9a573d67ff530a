package com.zentaria.api.database;

import com.zentaria.api.database.param.CreateBranchParam;
import com.zentaria.api.database.param.CreateSnapshotParam;
import com.zentaria.api.database.param.DeleteBranchesParam;
import com.zentaria.api.database.param.DeleteSnapshotsParam;
import com.zentaria.api.database.param.QueryBranchesParam;
import com.zentaria.api.database.param.QuerySnapshotsParam;
import com.zentaria.api.database.param.RestoreBranchesParam;
import com.zentaria.api.database.param.RestoreSnapshotsParam;
import com.zentaria.api.database.param.UpdateRepositoryParam;
import com.zentaria.api.database.result.GetRepositoryResult;
import com.zentaria.api.database.result.QueryBranchResultStream;
import com.zentaria.api.database.result.QuerySnapshotResultStream;

/**
 * A facade for operations on a repository and its branches and snapshots,
 * such as a creation of a new branch or deletion of several branches.
 */
public interface Repository {
    /**
     * Get the database item key of the database containing the repository.
     *
     * @return The database item key.
     */
    DatabaseKey databaseKey();

    /**
     * Get the database containing the repository.
     *
     * @return The database.
     */
    Database database();

    /**
     * Get the repository item key of the repository.
     *
     * @return The repository item key.
     */
    RepositoryKey repositoryKey();

    /**
     * Get the name of the repository.
     *
     * @return The name of the repository.
     */
    String name();

    /**
     * Get whether the repository is the default or not.
     *
     * @return True if the repository is the default repository; false,
     *     otherwise.
     */
    boolean isDefault();

    /**
     * Get whether the repository is deleted or not.
     *
     * @return True if the repository is deleted; false, otherwise.
     */
    boolean isDeleted();

    /**
     * Get metadata on the repository.
     *
     * @return The repository metadata.
     */
    GetRepositoryResult get();

    /**
     * Update the name of the repository.
     *
     * @param name The new repository name.
     */
    void updateName(String name);

    /**
     * Update the properties of the repository.
     *
     * @param params The update repository parameters.
     */
    void update(UpdateRepositoryParam params);

    /**
     * Make the repository the default repository for the associated database.
     */
    void setDefault();

    /**
     * Delete the repository.
     */
    void delete();

    /**
     * Restore from deletion the repository.
     */
    void restore();

    /**
     * Query for all branches in the repository.
     *
     * @return The repository branch query result stream.
     */
    QueryBranchResultStream queryBranches();

    /**
     * Query for branches in the repository.
     *
     * @param queryBranchesParam The query branches parameters.
     * @return The repository branch query result stream.
     */
    QueryBranchResultStream queryBranches(QueryBranchesParam queryBranchesParam);

    /**
     * A convenience method for creating a branch in the repository from a name,
     * parent branch item key, and branch comment.
     *
     * @param name The branch name.
     * @param parentBranchKey The parent branch item key.
     * @param branchComment The branch comment.
     * @return A repository branch.
     */
    Branch createBranch(String name, BranchKey parentBranchKey, String branchComment);

    /**
     * Create a branch in the repository.
     *
     * @param createBranchParam The create branch parameters.
     * @return A repository branch.
     */
    Branch createBranch(CreateBranchParam createBranchParam);

    /**
     * Get a branch in the repository by branch key.
     *
     * @param branchKey The branch item key.
     * @return A branch.
     */
    Branch branchByKey(BranchKey branchKey);

    /**
     * Get the default branch of the repository.
     *
     * @return The default branch.
     */
    Branch defaultBranch();

    /**
     * Delete a collection of branches from the repository by their branch keys.
     *
     * @param deleteBranchesParam The delete branch parameters.
     */
    void deleteBranches(DeleteBranchesParam deleteBranchesParam);

    /**
     * Restore from deletion a collection of branches from the repository by
     * their branch keys.
     *
     * @param restoreBranchesParam The restore branch parameters.
     */
    void restoreBranches(RestoreBranchesParam restoreBranchesParam);

    /**
     * Query for all snapshots in the repository.
     *
     * @return The query snapshots result stream.
     */
    QuerySnapshotResultStream querySnapshots();

    /**
     * Query for snapshots in the repository using the provided query parameters.
     *
     * @param querySnapshotsParam The query snapshot parameters.
     * @return The query snapshots result stream.
     */
    QuerySnapshotResultStream querySnapshots(QuerySnapshotsParam querySnapshotsParam);

    /**
     * A convenience method for creating a snapshot in the repository from a
     * name and branch key.
     *
     * @param name The snapshot name.
     * @param branchKey The branch key of the branch the snapshot is created
     *     from.
     * @return The created snapshot.
     */
    Snapshot createSnapshot(String name, BranchKey branchKey);

    /**
     * Create a snapshot in the repository.
     *
     * @param createSnapshotParam The create snapshot parameters.
     * @return The created snapshot.
     */
    Snapshot createSnapshot(CreateSnapshotParam createSnapshotParam);

    /**
     * Get a snapshot in the repository by snapshot key.
     *
     * @param snapshotKey The snapshot item key.
     * @return The snapshot.
     */
    Snapshot snapshotByKey(SnapshotKey snapshotKey);

    /**
     * Delete a collection of snapshots from the repository by their snapshot
     * keys.
     *
     * @param deleteSnapshotsParam The delete snapshot parameters.
     */
    void deleteSnapshots(DeleteSnapshotsParam deleteSnapshotsParam);

    /**
     * Restore from deletion a collection of snapshots from the repository by
     * their snapshot keys.
     *
     * @param restoreSnapshotsParam The restore snapshot parameters.
     */
    void restoreSnapshots(RestoreSnapshotsParam restoreSnapshotsParam);
}
