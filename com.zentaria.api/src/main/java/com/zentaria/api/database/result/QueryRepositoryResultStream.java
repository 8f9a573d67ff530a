/*
 * Result stream typed to QueryRepositoryResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryRepositoryResultStream extends DatabaseApiResultStream<QueryRepositoryResult> {

}
