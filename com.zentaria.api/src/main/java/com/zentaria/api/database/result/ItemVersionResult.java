/*
 * Common base for item version values, which identifies the item, its origin item and this
 * version. It places the version by database, repository, branch and commit keys, and records
 * version and save types, save time, saver, owner and title. Every Get, Query and Search item
 * version result type in this package extends it.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.CommitKey;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.api.database.RepositoryKey;

public interface ItemVersionResult extends DatabaseApiValue {

    ItemKey itemKey();
    ItemVersionType itemVersionType();
    ItemSaveType itemSaveType();
    ItemKey originItemKey();
    ItemVersionKey itemVersionKey();
    DatabaseKey databaseKey();
    RepositoryKey repositoryKey();
    BranchKey branchKey();
    CommitKey commitKey();
    long saved();
    String savedBy();
    String owner();
    String title();

}
