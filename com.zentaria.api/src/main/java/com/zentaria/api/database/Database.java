/*
 * Declares the entry point to a database. It lists, creates, deletes and restores repositories,
 * and reaches the default repository or one by key. It also looks up tag, model and file items and
 * their versions by key, without going through a branch or commit. A lookup by ItemKey returns the
 * item, while a lookup by ItemVersionKey returns one version. Search runs across item versions,
 * with either a query string or a param object.
 */
package com.zentaria.api.database;

import com.zentaria.api.database.param.CreateRepositoryParam;
import com.zentaria.api.database.param.DeleteRepositoriesParam;
import com.zentaria.api.database.param.QueryRepositoriesParam;
import com.zentaria.api.database.param.RestoreRepositoriesParam;
import com.zentaria.api.database.param.SearchItemVersionsParam;
import com.zentaria.api.database.result.QueryRepositoryResultStream;
import com.zentaria.api.database.result.SearchItemVersionResultStream;

public interface Database {

    DatabaseKey databaseKey();

    QueryRepositoryResultStream queryRepositories();

    QueryRepositoryResultStream queryRepositories(QueryRepositoriesParam param);

    Repository createRepository(String name, String description);

    Repository createRepository(CreateRepositoryParam param);

    Repository repositoryByKey(RepositoryKey repositoryKey);

    Repository defaultRepository();

    void deleteRepositories(DeleteRepositoriesParam param);

    void restoreRepositories(RestoreRepositoriesParam param);

    TagItem rootTag();

    TagItem tagByKey(ItemKey itemKey);

    TagItemVersion tagVersionByKey(ItemVersionKey itemVersionKey);

    ModelItem modelByKey(ItemKey itemKey);

    ModelItemVersion modelVersionByKey(ItemVersionKey itemVersionKey);

    FileItem fileByKey(ItemKey itemKey);

    FileItemVersion fileVersionByKey(ItemVersionKey itemVersionKey);

    SearchItemVersionResultStream searchItemVersions(String query);

    SearchItemVersionResultStream searchItemVersions(SearchItemVersionsParam param);

}
