package com.zentaria.api.database;

import java.util.Collection;

/**
 * An API interface to represent a general file item.
 */
public interface FileItemResult extends ItemResult {
    /**
     * The optional description of the file.
     */
    String description();

    /**
     * Returns the first file resource of this file item, or null if there is no such file resource.
     *
     * @see #fileResources()
     */
    FileResourceResult firstFileResourceOrNull();

    /**
     * Returns a collection of all file resources of this file item.
     *
     * @see #firstFileResourceOrNull()
     */
    Collection<FileResourceResult> fileResources();

    /**
     * Returns the assigned tag item keys. Use {@link #assignedTags()} to get the assigned tags.
     *
     * @see #assignedTags()
     */
    Collection<ItemKey> assignedTagItemKeys();

    /**
     * Returns the assigned tags. Use {@link #assignedTagItemKeys()} to get the assigned tag item keys.
     *
     * @see #assignedTagItemKeys()
     */
    Collection<TagItemLabelResult> assignedTags();

    /**
     * Returns the commit comment of the commit when this file was added.
     */
    String commitComment();
}
