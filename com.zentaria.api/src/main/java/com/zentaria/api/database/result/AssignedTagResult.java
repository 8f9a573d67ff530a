/*
 * Database API value exposing an item key and a title string as accessors.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemKey;

public interface AssignedTagResult extends DatabaseApiValue {

    ItemKey itemKey();
    String title();

}
