/*
 * Database API value tying one item version key to a collection of exported location strings, plus
 * a shortcut for the first one or null.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemVersionKey;

import java.util.Collection;

public interface ExportFileItemVersionResult extends DatabaseApiValue {

    ItemVersionKey itemVersionKey();
    String firstExportedLocationOrNull();
    Collection<String> exportedLocations();

}
