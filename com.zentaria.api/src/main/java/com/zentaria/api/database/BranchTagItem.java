/*
 * Declares a tag item as seen at a branch. Like the model and file variants, it has keys,
 * navigation, title, owner, tag assignment, and updates and deletion backed by a commit. It has no
 * description, origin key or export. Its own query, queryItemsWithTagAssignment, returns a
 * QueryItemVersionResultStream for items that carry this tag, either in a short form or with a
 * param object.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.QueryItemsWithTagAssignmentParam;
import com.zentaria.api.database.param.SetAssignedTagsParam;
import com.zentaria.api.database.param.UpdateTagItemParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.GetTagItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionHistoryResultStream;
import com.zentaria.api.database.result.QueryItemVersionResultStream;

import java.util.Collection;

public interface BranchTagItem {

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

    ItemVersionKey itemVersionKey();

    TagItemVersion itemVersion();

    ItemVersionType itemVersionType();

    ItemSaveType itemSaveType();

    long saved();

    String savedBy();

    String owner();

    String title();

    Collection<ItemKey> assignedTagKeys();

    Collection<AssignedTagResult> assignedTags();

    String commitComment();

    GetTagItemVersionResult get();

    TagItemVersion updateTitle(String title, String commitComment);

    TagItemVersion update(UpdateTagItemParam param, String commitComment);

    Commit assignTag(ItemKey tagKey, String commitComment);

    Commit setAssignedTags(SetAssignedTagsParam param, String commitComment);

    /**
     * Deleting a tag is recorded as a Commit and needs a commit comment, just like the other
     * changes here.
     */
    Commit delete(String commitComment);

    QueryItemVersionHistoryResultStream queryVersionHistory();

    QueryItemVersionResultStream queryItemsWithTagAssignment();

    QueryItemVersionResultStream queryItemsWithTagAssignment(QueryItemsWithTagAssignmentParam param);

}
