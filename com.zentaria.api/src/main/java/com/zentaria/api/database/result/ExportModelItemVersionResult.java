/*
 * Database API value pairing an item version key with a single exported location string.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemVersionKey;

public interface ExportModelItemVersionResult extends DatabaseApiValue {

    ItemVersionKey itemVersionKey();
    String exportedLocation();

}
