/*
 * Fluent generator for repository queries; withSortByName and withSortByCreated pass a
 * RepositorySortField constant to withSortField.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DeletedFilter;
import com.zentaria.api.database.RepositorySortField;

public interface QueryRepositoriesParamGenerator extends QueryRepositoriesParam {

    QueryRepositoriesParamGenerator withDeletedFilter(final DeletedFilter deletedFilter);

    /**
     * All sort shortcuts go through withSortField, so an implementation only needs to handle that
     * one setter.
     */
    default QueryRepositoriesParamGenerator withSortByName() {
        return this.withSortField(RepositorySortField.NAME);
    }

    default QueryRepositoriesParamGenerator withSortByCreated() {
        return this.withSortField(RepositorySortField.CREATED);
    }

    QueryRepositoriesParamGenerator withSortField(final RepositorySortField sortField);

}
