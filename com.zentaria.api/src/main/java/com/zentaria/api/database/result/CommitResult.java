/*
 * Database API value for one commit, carrying the database, repository and branch keys that locate
 * it, its own commit key, a long save time, the saver and a comment.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.RepositoryKey;

public interface CommitResult extends DatabaseApiValue {

    DatabaseKey databaseKey();
    RepositoryKey repositoryKey();
    BranchKey branchKey();
    CommitKey commitKey();
    long saved();
    String savedBy();
    String commitComment();

}
