/*
 * Read-only parameter for querying item version references: collections of save types and
 * reference types, plus one reference direction.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemVersionReferenceDirection;
import com.zentaria.api.database.ItemVersionReferenceType;

import java.util.Collection;

public interface QueryItemVersionReferencesParam extends DatabaseApiValue {

    Collection<ItemSaveType> itemSaveTypes();

    Collection<ItemVersionReferenceType> itemVersionReferenceTypes();

    ItemVersionReferenceDirection itemVersionReferenceDirection();

}
