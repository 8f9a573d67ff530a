/*
 * Fluent generator for snapshot queries; the two sort shortcuts pass a SnapshotSortField constant
 * to withSortField.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DeletedFilter;
import com.zentaria.api.database.SnapshotSortField;

public interface QuerySnapshotsParamGenerator extends QuerySnapshotsParam {

    QuerySnapshotsParamGenerator withDeletedFilter(final DeletedFilter deletedFilter);

    /**
     * Both shortcuts and withSortField set the same sort property.
     */
    default QuerySnapshotsParamGenerator withSortByName() {
        return this.withSortField(SnapshotSortField.NAME);
    }

    default QuerySnapshotsParamGenerator withSortByCreated() {
        return this.withSortField(SnapshotSortField.CREATED);
    }

    QuerySnapshotsParamGenerator withSortField(final SnapshotSortField sortField);

}
