/*
 * Subtype of SnapshotResult that adds no members of its own.
 */
package com.zentaria.api.database.result;

public interface QuerySnapshotResult extends SnapshotResult {

}
