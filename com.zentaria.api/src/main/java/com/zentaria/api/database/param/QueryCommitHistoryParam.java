/*
 * Read-only parameter naming the item whose commit history is queried.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;

public interface QueryCommitHistoryParam extends DatabaseApiValue {

    ItemKey itemKey();

}
