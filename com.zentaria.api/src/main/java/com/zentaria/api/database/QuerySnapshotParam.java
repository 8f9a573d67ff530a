package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional parameters for
 * {@link com.zentaria.api.database.Snapshots#query(QuerySnapshotParam) query(QuerySnapshotParam)}.
 * The Snapshots can be only those where the {@link #isDeleted()} is among the values. They
 * can be sorted by Snapshot name or creation time stamp.
 *
 */
public interface QuerySnapshotParam extends DatabaseApiParam {
    /**
     * Returns the flags for whether a deleted Snapshot or a not deleted Snapshot should be
     * included in the result.
     * @return The flags.
     */
    Collection<Boolean> isDeleted(); 
    
    /**
     * Returns the field for sorted the list of Snapshots. 
     * @return The sort field.
     */
    SnapshotSortField sortField();
}
