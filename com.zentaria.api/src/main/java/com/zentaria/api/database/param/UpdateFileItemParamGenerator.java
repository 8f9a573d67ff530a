package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiUtil;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A generator for {@link UpdateFileItemParam file item} update parameters.
 *
 * @see UpdateFileItemParamGenerator
 */
public interface UpdateFileItemParamGenerator extends UpdateFileItemParam {

    /**
     * Sets the item title.
     *
     * @param title item title
     * @return reference to the modified object
     */
    UpdateFileItemParamGenerator withTitle(String title);

    /**
     * Sets the description of the item.
     *
     * @param description item description
     * @return reference to the modified object
     */
    UpdateFileItemParamGenerator withDescription(String description);

    /**
     * Sets the keys of the label tag items to be assigned to the item.
     *
     * @param assignedTagKeys label tag keys
     * @return reference to the modified object
     * @see #withAssignedTagKeys(Collection)
     */
    default UpdateFileItemParamGenerator withAssignedTagKeys(ItemKey... assignedTagKeys) {
        return withAssignedTagKeys(Arrays.asList(assignedTagKeys));
    }

    /**
     * Sets the keys of the label tag items to be assigned to the item.
     *
     * @param assignedTagKeys label tag keys
     * @return reference to the modified object
     */
    UpdateFileItemParamGenerator withAssignedTagKeys(Collection<ItemKey> assignedTagKeys);

    // ********************* Item versioning

    UpdateFileItemParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);

    // ********************* Source documents

    /**
     * Convenience method that sets resources at source locations as source files for the item.
     *
     * @param sourceLocations source file locations
     * @return reference to the modified object
     * @see SourceFileParamGenerator#withLocation(String)
     */
    default UpdateFileItemParamGenerator withSourceLocations(String... sourceLocations) {
        // The raw List cast is needed because the stream yields SourceFileParamGenerator elements
        // and Collection<SourceFileParam> does not accept a List of a subtype. Each location is
        // checked by withLocation, so one invalid location aborts the whole call with no partial
        // result.
        return withSourceFiles((List) Arrays.stream(sourceLocations)
                .map((location) -> DatabaseApiUtil.param().forSourceFile()
                        .withLocation(location))
                .collect(Collectors.toList()));
    }

    /**
     * Sets source files that are working copies of an item's files, one per file resource path,
     * or a single one without file resource path if none are given.
     *
     * @param modelTag the tag of the model used to resolve the location
     * @param fileLocationUri the workspace URI of the working copy
     * @param fileResourcePaths the file resource paths
     * @return reference to the modified object
     */
    default UpdateFileItemParamGenerator withSourceItemVersionWorkingCopy(String modelTag, String fileLocationUri,
                                                                 FileResourcePath ...fileResourcePaths) {
        // A null or empty varargs array still registers one working-copy source without a path.
        // Omitting the paths therefore never clears the source files.
        if (fileResourcePaths == null || fileResourcePaths.length == 0) {
            // A single parameter goes through the varargs overload, so the call ends in the
            // Collection setter like the multi-path branch.
            return withSourceFiles(DatabaseApiUtil.param().forSourceFile()
                    .withItemVersionWorkingCopy(modelTag, fileLocationUri));
        } else {
            // One source file is produced per path, and all of them share the model tag and the
            // workspace query. A malformed fileLocationUri throws on the first element.
            return withSourceFiles((List) Arrays.stream(fileResourcePaths)
                    .map((fileResourcePath) -> DatabaseApiUtil.param().forSourceFile()
                            .withItemVersionWorkingCopy(modelTag, fileLocationUri, fileResourcePath))
                    .collect(Collectors.toList()));
        }
    }

    /**
     * Sets the specified source-file parameters.
     * Calls {@link #withSourceFiles(Collection)}.
     *
     * @param sourceFiles parameters of source files
     * @return reference to the modified object
     */
    default UpdateFileItemParamGenerator withSourceFiles(SourceFileParam... sourceFiles) {
        // Wraps the array in a fixed-size view backed by the array rather than copying it.
        return withSourceFiles(Arrays.asList(sourceFiles));
    }

    /**
     * Sets the parameters of source files.
     *
     * @param sourceFiles parameters of source files
     * @return reference to the modified object
     */
    UpdateFileItemParamGenerator withSourceFiles(Collection<SourceFileParam> sourceFiles);

    // ********************* Item import

    UpdateFileItemParamGenerator withSourceItemVersionKey(ItemVersionKey sourceItemVersionKey);

    /**
     * Sets the key of the source database from where to retrieve source items,
     * when updating or creating items.
     *
     * @param sourceDatabaseKey the database key, or <code>null</code> if the current database is to be used
     * @return reference to the modified object
     */
    UpdateFileItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);

    /**
     * Shortcut for IGNORE_CONFLICTS that replaces any conflict mode set earlier, since both calls
     * write the same setting.
     */
    default UpdateFileItemParamGenerator withIgnoreConflicts() {
        return withTargetItemConflictMode(TargetItemConflictMode.IGNORE_CONFLICTS);
    }

    UpdateFileItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode targetItemConflictMode);
}
