package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters for
 * {@link com.zentaria.api.database.Snapshots#query(QuerySnapshotParam) query(QuerySnapshotParam)}.
 * The Snapshots can be only those where the {@link #withIsDeleted(Collection) withIsDeleted(…)} is
 * among the values. They can be sorted by Snapshot name or creation time stamp.
 *
 */
public interface QuerySnapshotParamGenerator extends QuerySnapshotParam {
    /**
     * Set whether to include the deleted Snapshot or not in the result. 
     * @param isDeleted The flags.
     * @return The generator.
     */
    default QuerySnapshotParamGenerator withIsDeleted(Boolean... isDeleted) {
        // Passes a fixed-size list backed by the array. Passing both true and false covers deleted
        // and active Snapshots, and an empty call gives an empty list.
        return withIsDeleted(Arrays.asList(isDeleted));
    }

    /**
     * Set whether to include the deleted Snapshot or the not deleted Snapshot in the result. 
     * @param isDeleted The flags.
     * @return The generator.
     */
    QuerySnapshotParamGenerator withIsDeleted(Collection<Boolean> isDeleted);

    /**
     * Sort the result by Snapshot name.
     * @return The generator.
     */
    default QuerySnapshotParamGenerator withSortByName() {
        // Selects the NAME sort field, the documented default, through the same setter as every
        // other sort choice.
        return withSortField(SnapshotSortField.NAME);
    }

    /**
     * Sort the result by creation time stamp.
     * @return The generator.
     */
    default QuerySnapshotParamGenerator withSortByCreated() {
        // Selects the CREATED sort field. The last sort setter called decides the field.
        return withSortField(SnapshotSortField.CREATED);
    }

    /**
     * Define the field for a sorted list of Snapshots. If not set then it will be sorted by
     * Snapshot name.
     * @param sortField The sort field.
     * @return The generator.
     */
    QuerySnapshotParamGenerator withSortField(SnapshotSortField sortField);
}
