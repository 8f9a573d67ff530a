/*
 * Subtype of CommitResult that adds no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryCommitHistoryResult extends CommitResult {

}
