package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * A generator for {@link UpdateTagItemParam label tag item} update parameters.
 *
 * @see UpdateTagItemParamGenerator
 */
public interface UpdateTagItemParamGenerator extends UpdateTagItemParam {

    /**
     * Sets the item title.
     *
     * @param title item title
     * @return reference to the modified object
     */
    UpdateTagItemParamGenerator withTitle(String title);

    /**
     * Sets the keys of the label tag items to be assigned to the item.
     *
     * @param assignedTagKeys label tag keys
     * @return reference to the modified object
     * @see #withAssignedTagKeys(Collection)
     */
    default UpdateTagItemParamGenerator withAssignedTagKeys(ItemKey... assignedTagKeys) {
        // Arrays.asList gives a fixed-size list backed by the array, so it is not a copy, and a
        // null array throws a NullPointerException.
        return withAssignedTagKeys(Arrays.asList(assignedTagKeys));
    }

    /**
     * Sets the keys of the label tag items to be assigned to the item.
     *
     * @param assignedTagKeys label tag keys
     * @return reference to the modified object
     */
    UpdateTagItemParamGenerator withAssignedTagKeys(Collection<ItemKey> assignedTagKeys);

    // ********************* Item versioning

    UpdateTagItemParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);

    // ********************* Item import

    UpdateTagItemParamGenerator withSourceItemVersionKey(ItemVersionKey sourceItemVersionKey);

    /**
     * Sets the key of the source database from where to retrieve source items.
     *
     * @param sourceDatabaseKey the database key, or <code>null</code> if the current database is to be used
     * @return reference to the modified object
     */
    UpdateTagItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);


    /**
     * Shortcut for IGNORE_CONFLICTS that overwrites any mode set earlier through
     * withTargetItemConflictMode.
     */
    default UpdateTagItemParamGenerator withIgnoreConflicts() {
        return withTargetItemConflictMode(TargetItemConflictMode.IGNORE_CONFLICTS);
    }

    /**
     * Sets how conflicts with existing items in the target database are handled when the tag is
     * imported.
     */
    UpdateTagItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode targetItemConflictMode);
}
