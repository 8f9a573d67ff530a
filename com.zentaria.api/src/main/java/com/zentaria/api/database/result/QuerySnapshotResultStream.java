/*
 * Result stream typed to QuerySnapshotResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QuerySnapshotResultStream extends DatabaseApiResultStream<QuerySnapshotResult> {

}
