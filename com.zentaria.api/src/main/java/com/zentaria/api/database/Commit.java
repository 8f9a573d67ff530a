/*
 * Declares one commit on a branch: its keys, save time, savedBy and comment, updates to the
 * comment, and item search. Its item lookups return commit-scoped views (CommitTagItem,
 * CommitModelItem, CommitFileItem), not the branch-scoped views that Branch returns.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.SearchItemsForCommitParam;
import com.zentaria.api.database.param.UpdateCommitParam;
import com.zentaria.api.database.result.GetCommitResult;
import com.zentaria.api.database.result.SearchCommitItemResultStream;

public interface Commit {

    DatabaseKey databaseKey();

    Database database();

    RepositoryKey repositoryKey();

    Repository repository();

    BranchKey branchKey();

    Branch branch();

    CommitKey commitKey();

    long saved();

    String savedBy();

    String commitComment();

    GetCommitResult get();

    void updateCommitComment(String commitComment);

    void update(UpdateCommitParam param);

    SearchCommitItemResultStream searchItems(String query);

    SearchCommitItemResultStream searchItems(SearchItemsForCommitParam param);

    CommitTagItem tagByKey(ItemKey itemKey);

    CommitModelItem modelByKey(ItemKey itemKey);

    CommitFileItem fileByKey(ItemKey itemKey);

}
