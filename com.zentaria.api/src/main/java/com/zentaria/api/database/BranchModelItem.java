/*
 * Declares a model item as seen at a branch, with the same keys, navigation, metadata, tags and
 * commit-backed changes as the file variant, but with savedIn, filename and modelLocationUri in
 * place of file resources. updateTitle and update return a ModelItemVersion; assignTag,
 * setAssignedTags and delete return a Commit, and each of these five takes a commit comment.
 * Export comes in two forms: exportToDirectory with a path, or export with a param object.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.ExportModelItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.param.SetAssignedTagsParam;
import com.zentaria.api.database.param.UpdateModelItemParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportModelItemVersionResult;
import com.zentaria.api.database.result.GetModelItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionHistoryResultStream;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;

import java.util.Collection;

public interface BranchModelItem {

    DatabaseKey databaseKey();

    Database database();

    RepositoryKey repositoryKey();

    Repository repository();

    BranchKey branchKey();

    Branch branch();

    CommitKey commitKey();

    Commit commit();

    ItemKey itemKey();

    ModelItem item();

    ItemVersionKey itemVersionKey();

    ModelItemVersion itemVersion();

    ItemVersionType itemVersionType();

    ItemSaveType itemSaveType();

    ItemKey originItemKey();

    long saved();

    String savedBy();

    String owner();

    String title();

    String savedIn();

    String filename();

    String description();

    /**
     * Returns only tag keys; assignedTags below returns AssignedTagResult entries for the same
     * assignment, so use the keys when only identity matters.
     */
    Collection<ItemKey> assignedTagKeys();

    Collection<AssignedTagResult> assignedTags();

    String modelLocationUri();

    String commitComment();

    GetModelItemVersionResult get();

    ModelItemVersion updateTitle(String title, String commitComment);

    ModelItemVersion update(UpdateModelItemParam param, String commitComment);

    Commit assignTag(ItemKey tagKey, String commitComment);

    Commit setAssignedTags(SetAssignedTagsParam param, String commitComment);

    Commit delete(String commitComment);

    QueryItemVersionHistoryResultStream queryVersionHistory();

    QueryItemVersionReferenceResultStream queryVersionReferences();

    QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param);

    ExportModelItemVersionResult exportToDirectory(String exportDirectory);

    ExportModelItemVersionResult export(ExportModelItemVersionParam param);

}
