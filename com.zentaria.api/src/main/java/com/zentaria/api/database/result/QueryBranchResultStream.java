/*
 * Result stream typed to QueryBranchResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryBranchResultStream extends DatabaseApiResultStream<QueryBranchResult> {

}
