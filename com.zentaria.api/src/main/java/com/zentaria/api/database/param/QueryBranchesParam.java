/*
 * Read-only branch query options: a filter on deleted state and the field to sort results by.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchSortField;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DeletedFilter;

public interface QueryBranchesParam extends DatabaseApiValue {

    DeletedFilter deletedFilter();

    BranchSortField sortField();

}
