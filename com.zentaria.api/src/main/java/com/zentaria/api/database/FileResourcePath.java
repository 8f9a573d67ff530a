package com.zentaria.api.database;

import java.util.List;

/**
 * Immutable facade for a file resource path.
 *
 * A file resource path is used internally by the database server to refer to
 * a specific resource associated with a file item version.
 *
 * @see FileItemVersion#fileResources()
 */
public interface FileResourcePath extends DatabaseApiValue {
    /**
     * Get the value of the resource path as a string.
     *
     * @return The file resource path value.
     */
    String value();

    /**
     * Get the filename of the resource.
     *
     * @return The filename of the resource.
     */
    String filename();

    /**
     * Get a list of the string segments in the file resource path.
     * The segments are in the order they appear in the path.
     *
     * @return A list of string segments in the file resource path.
     */
    List<String> toSegmentList();

    /**
     * Get an array of the string segments in the file resource path.
     * This is a convenience method equivalent to calling {@link #toSegmentList()}
     * and converting the list to an array.
     * The segments are in the order they appear in the path.
     *
     * @return An array of string segments in the file resource path.
     */
    default String[] toSegmentArray() {
        // The segment list is fetched once and held in a local, so the array is sized and filled
        // from the same list even if the implementation builds a new list on every call.
        final List<String> segments = this.toSegmentList();
        // A pre-sized array of the right length is filled directly by toArray. An empty segment
        // list gives an empty array, never null.
        return segments.toArray(new String[segments.size()]);
    }

    /**
     * Get the hash code of the file resource path.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the file resource path against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the file resource path equals the tested object; false,
     *     otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to construct a file resource path from a sequence of
     * string segments.
     *
     * @param pathSegments The collection of file resource path segments.
     * @return A file resource path encapsulating the path segments.
     */
    static FileResourcePath ofSegments(String... pathSegments) {
        // Both this method and DatabaseApiValueFactory.fileResourcePath lead to the same client
        // implementation, so paths built either way can be compared with equals.
        return DatabaseApiValueFactory.fileResourcePath(pathSegments);
    }
}
