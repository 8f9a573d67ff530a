package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.util.methods.FlStringUtil;

import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A generator for {@link SourceFileParam source file} parameters.
 *
 * @see SourceFileParamGenerator
 */
public interface SourceFileParamGenerator extends SourceFileParam {

    // ********************* Document item source creation

    /**
     * Sets the location of the file resource to register as a source file for a document item.
     * The location is valid if it can be used to successfully open the file for reading.
     *
     * @param location location of the file resource to register as a source file
     * @return reference to the modified object
     * @throws IllegalArgumentException if the location is invalid
     */
    SourceFileParamGenerator withLocation(String location);

    /**
     * Sets the availability of the source model, which can optionally be used by the
     * {@link MethodItemOperationsApi#updateFileItems(Collection, ApiRequestOptions) Update Items}
     * Database API method.
     *
     * @param locationModel the model tag, a global expression, or <code>null</code>
     *                      if no models are available at source location
     * @return reference to the modified object
     */
    SourceFileParamGenerator withLocationModel(String locationModel);

    /**
     * Sets the source file location to a working copy of an item's file using its version key.
     *
     * @param modelTag the tag of the model used to resolve the location, a global expression,
     *                 or <code>null</code> if no models are available at source location
     * @param fileLocationUri the workspace URI, that is the file version location, of the working copy,
     *                        see {@link FileResourcePath}
     * @return reference to the modified object
     * @throws IllegalArgumentException if the file version location URI is inconsistent
     */
    default SourceFileParamGenerator withItemVersionWorkingCopy(String modelTag, String fileLocationUri) {
        return withItemVersionWorkingCopy(modelTag, fileLocationUri, null);
    }

    /**
     * Sets the source file location to a working copy of an item's file using its version key
     * and in the specified file resource path.
     *
     * @param modelTag the tag of the model used to resolve the location, a global expression,
     *                 or <code>null</code> if no models are available at source location
     * @param fileLocationUri the workspace URI, that is the file version location, of the working copy,
     *                        see {@link FileResourcePath}
     * @param fileResourcePath the file resource path, or <code>null</code> if none
     * @return reference to the modified object
     * @throws IllegalArgumentException if the file version location URI is inconsistent
     */
    default SourceFileParamGenerator withItemVersionWorkingCopy(
                                        String modelTag, String fileLocationUri, FileResourcePath fileResourcePath){


        // Pattern.quote is needed because split takes a regular expression and a bare "?" there is
        // a quantifier with nothing to repeat, which throws. Only the text after the first "?" is
        // kept; a second "?" would cut the query short.
        String[] fileUriParts = fileLocationUri.split(Pattern.quote("?"));

        // A URI with no "?" yields one part, and one ending in "?" also yields one because split
        // drops trailing empty strings; both are rejected here. A null URI fails earlier with a
        // NullPointerException on split.
        if (fileUriParts.length<2) {
            throw new IllegalArgumentException("Invalid file version location URI: " + fileLocationUri);
        }
        // The workspace query carries the version information and is copied as is. Only the path
        // part before it is rebuilt.
        String workspaceUriQueryString = fileUriParts[1];
        String fileLocation;

        if (fileResourcePath == null){
            fileLocation = "dbfile:///?" + workspaceUriQueryString;
        }
        else{
            // replace all characters which are not allowed in an URI path segment with the correspondent escaped octets
            String encodedFileResourcePathSegments = Stream.of(fileResourcePath.toSegmentArray())
                    .map(FlStringUtil::encodeURIPathSegment)
                    .collect(Collectors.joining("/"));
            fileLocation = "dbfile:///" + encodedFileResourcePathSegments +  "?" + workspaceUriQueryString;
        }
        // The location is set before the model, so an IllegalArgumentException from withLocation
        // leaves the model tag unset.
        return withLocation(fileLocation)
                .withLocationModel(modelTag);

    }

    /**
     * @param fileResourcePathSegments the file resource path segments,
     *    see {@link FileResourcePath#ofSegments(String...)} for more information
     * @return reference to the modified object
     * @see FileResourcePath#ofSegments(String...)
     */
    default SourceFileParamGenerator withFileResourcePath(String... fileResourcePathSegments) {
        // Converts the segments into a FileResourcePath, so any rule FileResourcePath.ofSegments
        // applies to the segments holds here as well.
        return withFileResourcePath(FileResourcePath.ofSegments(fileResourcePathSegments));
    }

    /**
     * @param fileResourcePath the (non-null) file resource path to associate with the item's source file
     * @return reference to the modified object
     */
    SourceFileParamGenerator withFileResourcePath(FileResourcePath fileResourcePath);

    // ********************* Document item source retrieval

    SourceFileParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);

    /**
     * Sets the key of the source database from where to retrieve source files,
     * when updating or creating document items.
     *
     * @param databaseKey the database key, or <code>null</code> if none
     * @return reference to the modified object
     */
    SourceFileParamGenerator withDatabaseKey(DatabaseKey databaseKey);

    /**
     * @param fileResourcePathSegments the target file resource path segments,
     *    see {@link FileResourcePath#ofSegments(String...)} for more information
     * @return reference to the modified object
     * @see FileResourcePath#ofSegments(String...)
     */
    default SourceFileParamGenerator withTargetFileResourcePath(String... fileResourcePathSegments) {
        // Uses the same segment conversion as withFileResourcePath, but the result is stored as
        // the import target path.
        return withTargetFileResourcePath(FileResourcePath.ofSegments(fileResourcePathSegments));
    }

    /**
     * Sets the target file resource path of the source file in case of an item import. This is optional, when not available, it will be automatically added under the /other node in the item file tree.
     *
     * @param fileResourcePath the (non-null) target file resource path
     * @return reference to the modified object
     */
    SourceFileParamGenerator withTargetFileResourcePath(FileResourcePath fileResourcePath);
}
