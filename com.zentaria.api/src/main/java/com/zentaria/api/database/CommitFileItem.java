/*
 * Declares a file item as fixed in one commit. It carries the same keys, navigation, metadata,
 * file resources and tags as BranchFileItem, but it declares no update, tag assignment, delete or
 * version history calls; its only operations are get, the references query and export. Use the
 * branch-scoped view to make changes.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.ExportFileItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportFileItemVersionResult;
import com.zentaria.api.database.result.FileResourceResult;
import com.zentaria.api.database.result.GetFileItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;

import java.util.Collection;

public interface CommitFileItem {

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

    ItemVersionType itemVersionType();

    ItemSaveType itemSaveType();

    ItemKey originItemKey();

    ItemVersionKey itemVersionKey();

    FileItemVersion itemVersion();

    long saved();

    String savedBy();

    String owner();

    String title();

    String description();

    /**
     * The name marks that this may return null; fileResources() gives the full collection of
     * resources.
     */
    FileResourceResult firstFileResourceOrNull();

    Collection<FileResourceResult> fileResources();

    Collection<ItemKey> assignedTagKeys();

    Collection<AssignedTagResult> assignedTags();

    String commitComment();

    GetFileItemVersionResult get();

    QueryItemVersionReferenceResultStream queryVersionReferences();

    QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param);

    ExportFileItemVersionResult exportToDirectory(String exportDirectory);

    ExportFileItemVersionResult export(ExportFileItemVersionParam param);

}
