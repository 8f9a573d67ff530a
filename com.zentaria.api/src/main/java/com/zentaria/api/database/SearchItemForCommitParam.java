package com.zentaria.api.database;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Search#itemForCommit(SearchItemForCommitParam) Search.itemForCommit(SearchItemForCommitParam)}.
 *
 */
public interface SearchItemForCommitParam extends SearchItemParam {
}
