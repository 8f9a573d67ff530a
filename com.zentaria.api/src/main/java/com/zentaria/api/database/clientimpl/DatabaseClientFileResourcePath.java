/*
 * Immutable file path held as an array of segments, exposed as a "/"-joined string, a last-segment
 * filename and a segment list. Equality and hashing use only the joined string. It therefore
 * matches any FileResourcePath with the same value, so segments ["a/b"] and ["a", "b"] compare
 * equal.
 */
package com.zentaria.api.database.clientimpl;

import com.zentaria.api.database.FileResourcePath;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class DatabaseClientFileResourcePath implements FileResourcePath {
    private final String[] pathSegments;

    private DatabaseClientFileResourcePath(String[] pathSegments) {
        this.pathSegments = pathSegments;
    }

    @Override
    public String value() {
        return String.join("/", this.pathSegments);
    }

    @Override
    public String filename() {
        // An empty path has no filename and returns null, while value() gives "".
        return this.pathSegments.length > 0 ? this.pathSegments[this.pathSegments.length - 1] : null;
    }

    @Override
    public List<String> toSegmentList() {
        // A fixed-size list; add and remove throw UnsupportedOperationException.
        return Arrays.asList(this.pathSegments);
    }

    @Override
    public int hashCode() {
        // Hashing the joined string keeps hashCode consistent with the value-based equals.
        return Objects.hash(value());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof FileResourcePath))
            return false;
        FileResourcePath other = (FileResourcePath)obj;
        return Objects.equals(value(), other.value());
    }

    @Override
    public String toString() {
        return value();
    }

    public static FileResourcePath ofSegments(String... fileResourcePathSegments) {
        Objects.requireNonNull(fileResourcePathSegments, "fileResourcePathSegments");
        // Cloning means later changes to the caller's array cannot change this path.
        return new DatabaseClientFileResourcePath(fileResourcePathSegments.clone());
    }
}
