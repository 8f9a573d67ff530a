/*
 * Database API value describing a branch: the database, repository and branch keys that locate it,
 * its name, its default and deleted flags, and its item search indexing mode.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemSearchIndexingMode;
import com.zentaria.api.database.RepositoryKey;

public interface BranchResult extends DatabaseApiValue {

    DatabaseKey databaseKey();
    RepositoryKey repositoryKey();
    BranchKey branchKey();
    String name();
    boolean isDefault();
    ItemSearchIndexingMode itemSearchIndexingMode();
    boolean isDeleted();

}
