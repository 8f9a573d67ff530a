/*
 * Result stream typed to QueryItemVersionHistoryResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryItemVersionHistoryResultStream extends DatabaseApiResultStream<QueryItemVersionHistoryResult> {

}
