/*
 * Item version value extended with assigned tags, given as both keys and full results, plus a
 * commit comment.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.ItemKey;

import java.util.Collection;

public interface GetTagItemVersionResult extends ItemVersionResult {

    Collection<ItemKey> assignedTagKeys();
    Collection<AssignedTagResult> assignedTags();
    String commitComment();

}
