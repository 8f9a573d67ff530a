/*
 * Declares a model item as fixed in one commit. It gives the model's keys, navigation, metadata,
 * savedIn, filename, modelLocationUri and tags, and its only operations are get, the references
 * query and export. Changes such as title updates, tag assignment or deletion are declared on
 * BranchModelItem instead.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.ExportModelItemVersionParam;
import com.zentaria.api.database.param.QueryItemVersionReferencesParam;
import com.zentaria.api.database.result.AssignedTagResult;
import com.zentaria.api.database.result.ExportModelItemVersionResult;
import com.zentaria.api.database.result.GetModelItemVersionResult;
import com.zentaria.api.database.result.QueryItemVersionReferenceResultStream;

import java.util.Collection;

public interface CommitModelItem {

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

    ItemVersionType itemVersionType();

    ItemSaveType itemSaveType();

    ItemKey originItemKey();

    ItemVersionKey itemVersionKey();

    ModelItemVersion itemVersion();

    long saved();

    String savedBy();

    String owner();

    String title();

    String savedIn();

    String filename();

    String description();

    Collection<ItemKey> assignedTagKeys();

    Collection<AssignedTagResult> assignedTags();

    String modelLocationUri();

    String commitComment();

    GetModelItemVersionResult get();

    QueryItemVersionReferenceResultStream queryVersionReferences();

    QueryItemVersionReferenceResultStream queryVersionReferences(QueryItemVersionReferencesParam param);

    /**
     * Shortcut that takes a directory path; export with an ExportModelItemVersionParam is the full
     * form.
     */
    ExportModelItemVersionResult exportToDirectory(String exportDirectory);

    ExportModelItemVersionResult export(ExportModelItemVersionParam param);

}
