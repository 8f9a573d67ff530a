/*
 * Result stream typed to QueryCommitHistoryResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryCommitHistoryResultStream extends DatabaseApiResultStream<QueryCommitHistoryResult> {

}
