/*
 * Result stream typed to SearchCommitItemResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface SearchCommitItemResultStream extends DatabaseApiResultStream<SearchCommitItemResult> {

}
