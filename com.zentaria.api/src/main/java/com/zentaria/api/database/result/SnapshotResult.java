/*
 * Database API value for a snapshot, giving its database and repository keys, its own snapshot key
 * and name, the commit key it carries, and a deleted flag.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.RepositoryKey;
import com.zentaria.api.database.SnapshotKey;

public interface SnapshotResult extends DatabaseApiValue {

    DatabaseKey databaseKey();
    RepositoryKey repositoryKey();
    SnapshotKey snapshotKey();
    String name();
    CommitKey commitKey();
    boolean isDeleted();

}
