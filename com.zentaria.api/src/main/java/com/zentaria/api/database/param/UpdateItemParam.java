package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;

import java.util.Collection;

/**
 * Input parameter for Database API's update item method.
 *
 * @see UpdateItemParamGenerator
 */
public interface UpdateItemParam extends DatabaseApiValue {

    /**
     * @return item title
     */
    String title();

    /**
     * @return collection of keys to label tag items assigned to the item
     */
    Collection<ItemKey> assignedTagKeys();

    /**
     * @return the item version key
     */
    ItemVersionKey itemVersionKey();

    /**
     * @return the source item version key
     */
    ItemVersionKey sourceItemVersionKey();
    
    /**
     * @return the source database key
     */
    DatabaseKey sourceDatabaseKey();

    /**
     * @return how to handle any conflicts between this incoming item and existing items in the target database
     */
    TargetItemConflictMode targetItemConflictMode();
}
