/*
 * Declares a file item as seen at a branch. It gives keys and navigation up to the database,
 * repository, branch and commit, plus the item and its version, metadata such as title and owner,
 * the file resources and the assigned tags. Updates, tag changes and deletion each take a commit
 * comment. updateTitle and update return a FileItemVersion, while assignTag, setAssignedTags and
 * delete return a Commit. Version history, references and export are also reached from here.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.ExportFileItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.param.SetAssignedTagsParam;
import com.zentaria.api.database.param.UpdateFileItemParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportFileItemVersionResult;
import com.zentaria.api.database.result.FileResourceResult;
import com.zentaria.api.database.result.GetFileItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionHistoryResultStream;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;

import java.util.Collection;

public interface BranchFileItem {

    DatabaseKey databaseKey();

    Database database();

    RepositoryKey repositoryKey();

    Repository repository();

    BranchKey branchKey();

    Branch branch();

    CommitKey commitKey();

    Commit commit();

    ItemKey itemKey();

    FileItem item();

    ItemVersionKey itemVersionKey();

    FileItemVersion itemVersion();

    ItemVersionType itemVersionType();

    ItemSaveType itemSaveType();

    ItemKey originItemKey();

    long saved();

    String savedBy();

    String owner();

    String title();

    String description();

    /**
     * A single-resource shortcut next to fileResources(); the name marks that it may return null,
     * so check the result before use.
     */
    FileResourceResult firstFileResourceOrNull();

    Collection<FileResourceResult> fileResources();

    Collection<ItemKey> assignedTagKeys();

    Collection<AssignedTagResult> assignedTags();

    String commitComment();

    GetFileItemVersionResult get();

    FileItemVersion updateTitle(String title, String commitComment);

    FileItemVersion update(UpdateFileItemParam param, String commitComment);

    Commit assignTag(ItemKey tagKey, String commitComment);

    Commit setAssignedTags(SetAssignedTagsParam param, String commitComment);

    Commit delete(String commitComment);

    QueryItemVersionHistoryResultStream queryVersionHistory();

    /**
     * No-argument form of the references query; the overload below takes a param object for a
     * narrower query.
     */
    QueryItemVersionReferenceResultStream queryVersionReferences();

    QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param);

    ExportFileItemVersionResult exportToDirectory(String exportDirectory);

    ExportFileItemVersionResult export(ExportFileItemVersionParam param);

}
