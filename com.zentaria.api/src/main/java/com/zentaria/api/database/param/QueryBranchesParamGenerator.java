/*
 * Fluent generator for branch queries; the two sort shortcuts pass a fixed BranchSortField
 * constant to withSortField.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchSortField;
import com.zentaria.api.database.DeletedFilter;

public interface QueryBranchesParamGenerator extends QueryBranchesParam {

    QueryBranchesParamGenerator withDeletedFilter(final DeletedFilter deletedFilter);

    /**
     * All sort methods route through withSortField, so an implementation only needs to handle that
     * one setter.
     */
    default QueryBranchesParamGenerator withSortByName() {
        return this.withSortField(BranchSortField.NAME);
    }

    default QueryBranchesParamGenerator withSortByCreated() {
        return this.withSortField(BranchSortField.CREATED);
    }

    QueryBranchesParamGenerator withSortField(final BranchSortField sortField);

}
