/*
 * Declares a branch of a repository. It gives the branch's identity and navigation up to its
 * repository and database, its name, default flag and deleted flag, and calls to search items,
 * walk commit history, look up items and save new versions. Many calls come in pairs: a short form
 * that takes a string or nothing, and a full form that takes a param object. Item lookups return
 * branch-scoped views (BranchTagItem, BranchModelItem, BranchFileItem). Each save that writes an
 * item takes a commit comment and returns the item version; saveCommit instead takes a param
 * object and returns a Commit.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.NewFileLocationUriParam;
import com.zentaria.api.database.param.QueryCommitHistoryParam;
import com.zentaria.api.database.param.SaveCommitParam;
import com.zentaria.api.database.param.SaveFileItemParam;
import com.zentaria.api.database.param.SaveModelItemParam;
import com.zentaria.api.database.param.SaveTagItemParam;
import com.zentaria.api.database.param.SearchItemsForBranchParam;
import com.zentaria.api.database.param.UpdateBranchParam;
import com.zentaria.api.database.result.GetBranchResult;
import com.zentaria.api.database.result.QueryCommitHistoryResultStream;
import com.zentaria.api.database.result.SearchBranchItemResultStream;

public interface Branch {

    /**
     * Key accessors pair with object accessors, databaseKey() with database() and repositoryKey()
     * with repository(), so code that holds only keys can still navigate upward.
     */
    DatabaseKey databaseKey();

    Database database();

    RepositoryKey repositoryKey();

    Repository repository();

    BranchKey branchKey();

    String name();

    boolean isDefault();

    ItemSearchIndexingMode itemSearchIndexingMode();

    boolean isDeleted();

    GetBranchResult get();

    void updateName(String name);

    void update(UpdateBranchParam param);

    void setDefault();

    void delete();

    void restore();

    SearchBranchItemResultStream searchItems(String query);

    SearchBranchItemResultStream searchItems(SearchItemsForBranchParam param);

    QueryCommitHistoryResultStream queryCommitHistory();

    QueryCommitHistoryResultStream queryCommitHistory(QueryCommitHistoryParam param);

    Commit commitByKey(CommitKey commitKey);

    Commit latestCommit();

    BranchTagItem tagByKey(ItemKey itemKey);

    BranchModelItem modelByKey(ItemKey itemKey);

    BranchFileItem fileByKey(ItemKey itemKey);

    String newFileLocationUri(String filename);

    String newFileLocationUri(NewFileLocationUriParam param);

    TagItemVersion saveNewTag(String title, String commitComment);

    TagItemVersion saveTag(SaveTagItemParam param, String commitComment);

    ModelItemVersion saveNewModel(String filename, String title, String commitComment);

    ModelItemVersion saveRegularModel(String sourceFilePath, String commitComment);

    ModelItemVersion saveDraftModel(String sourceFilePath, String commitComment);

    ModelItemVersion saveModel(SaveModelItemParam param, String commitComment);

    FileItemVersion saveNewFile(String sourceFilePath, String title, String commitComment);

    FileItemVersion saveFile(SaveFileItemParam param, String commitComment);

    Commit saveCommit(SaveCommitParam param);

}
