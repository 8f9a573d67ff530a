/*
 * Read-only repository query options: a filter on deleted state and the field results are sorted
 * by.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DeletedFilter;
import com.zentaria.api.database.RepositorySortField;

public interface QueryRepositoriesParam extends DatabaseApiValue {

    DeletedFilter deletedFilter();

    RepositorySortField sortField();

}
