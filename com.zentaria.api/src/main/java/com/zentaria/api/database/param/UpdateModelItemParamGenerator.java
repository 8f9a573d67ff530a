package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * A generator for {@link UpdateModelItemParam model item} update parameters.
 *
 * @see UpdateModelItemParamGenerator
 */
public interface UpdateModelItemParamGenerator extends UpdateModelItemParam {

    /**
     * Sets the item title.
     *
     * @param title item title
     * @return reference to the modified object
     */
    UpdateModelItemParamGenerator withTitle(String title);

    /**
     * Sets the filename of the model file.
     *
     * @param filename model filename
     * @return reference to the modified object
     */
    UpdateModelItemParamGenerator withFilename(String filename);

    /**
     * Sets the description of the item.
     *
     * @param description item description
     * @return reference to the modified object
     */
    UpdateModelItemParamGenerator withDescription(String description);

    /**
     * Sets the keys of the label tag items to be assigned to the item.
     *
     * @param assignedTagKeys label tag keys
     * @return reference to the modified object
     * @see #withAssignedTagKeys(Collection)
     */
    default UpdateModelItemParamGenerator withAssignedTagKeys(ItemKey... assignedTagKeys) {
        // Arrays.asList returns a fixed-size view backed by the array. A null array throws a
        // NullPointerException, and changes to the array afterwards are seen by the list.
        return withAssignedTagKeys(Arrays.asList(assignedTagKeys));
    }

    /**
     * Sets the keys of the label tag items to be assigned to the item.
     *
     * @param assignedTagKeys label tag keys
     * @return reference to the modified object
     */
    UpdateModelItemParamGenerator withAssignedTagKeys(Collection<ItemKey> assignedTagKeys);

    // ********************* Item versioning

    UpdateModelItemParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);

    // ********************* Source model

    /**
     * Sets the model tag identifying the model whose file version should be used for updating the model file.
     *
     * @param sourceModel the source-model tag or a global expression
     * @return reference to the modified object
     */
    UpdateModelItemParamGenerator withSourceModel(String sourceModel);
    
    /**
     * Sets the location from which to access the source model.
     * 
     * @param sourceLocation the location of the source model file or directory
     * @return reference to the modified object
     * @see #withSourceModel(String) 
     */
    UpdateModelItemParamGenerator withSourceLocation(String sourceLocation);


    // ********************* Item import

    UpdateModelItemParamGenerator withSourceItemVersionKey(ItemVersionKey sourceItemVersionKey);

    /**
     * Sets the key of the source database from where to retrieve source items,
     * when updating or creating items.
     *
     * @param sourceDatabaseKey the database key, or <code>null</code> if the current database is to be used
     * @return reference to the modified object
     */
    UpdateModelItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);

    /**
     * Shortcut for IGNORE_CONFLICTS. It writes the same setting as withTargetItemConflictMode, so
     * whichever of the two is called last decides the mode.
     */
    default UpdateModelItemParamGenerator withIgnoreConflicts() {
        return withTargetItemConflictMode(TargetItemConflictMode.IGNORE_CONFLICTS);
    }

    /**
     * Decides how the incoming item is handled when it conflicts with existing items in the target
     * database. Together with the source item version key and the source database key, it is part
     * of the import settings.
     */
    UpdateModelItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode targetItemConflictMode);
}
