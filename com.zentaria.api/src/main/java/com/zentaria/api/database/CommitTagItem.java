/*
 * Declares a tag item as fixed in one commit. It is read-only in this interface: it gives keys,
 * navigation, the version, title, owner and assigned tags, plus get and the query for items that
 * carry this tag.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.QueryItemsWithTagAssignmentParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.GetTagItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionResultStream;

import java.util.Collection;

public interface CommitTagItem {

    DatabaseKey databaseKey();

    Database database();

    RepositoryKey repositoryKey();

    Repository repository();

    BranchKey branchKey();

    Branch branch();

    CommitKey commitKey();

    Commit commit();

    ItemKey itemKey();

    TagItem item();

    ItemVersionType itemVersionType();

    ItemSaveType itemSaveType();

    ItemVersionKey itemVersionKey();

    TagItemVersion itemVersion();

    long saved();

    String savedBy();

    String owner();

    String title();

    Collection<ItemKey> assignedTagKeys();

    Collection<AssignedTagResult> assignedTags();

    String commitComment();

    GetTagItemVersionResult get();

    /**
     * Short form; the overload below takes a QueryItemsWithTagAssignmentParam for a narrower
     * query.
     */
    QueryItemVersionResultStream queryItemsWithTagAssignment();

    QueryItemVersionResultStream queryItemsWithTagAssignment(QueryItemsWithTagAssignmentParam param);

}
