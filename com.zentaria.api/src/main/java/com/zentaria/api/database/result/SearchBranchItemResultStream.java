/*
 * Result stream typed to SearchBranchItemResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface SearchBranchItemResultStream extends DatabaseApiResultStream<SearchBranchItemResult> {

}
