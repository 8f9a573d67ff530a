/*
 * Item version value extended with savedIn and filename strings, a description, assigned tags as
 * keys and full results, a model location URI and a commit comment.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.ItemKey;

import java.util.Collection;

public interface GetModelItemVersionResult extends ItemVersionResult {

    String savedIn();
    String filename();
    String description();
    Collection<ItemKey> assignedTagKeys();
    Collection<AssignedTagResult> assignedTags();
    String modelLocationUri();
    String commitComment();

}
