/*
 * Item version value extended with a description, file resources with a first-or-null shortcut,
 * assigned tags as both keys and full results, and a commit comment.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.ItemKey;

import java.util.Collection;

public interface GetFileItemVersionResult extends ItemVersionResult {

    String description();
    FileResourceResult firstFileResourceOrNull();
    Collection<FileResourceResult> fileResources();
    Collection<ItemKey> assignedTagKeys();
    Collection<AssignedTagResult> assignedTags();
    String commitComment();

}
