/*
 * Item version value extended with a reference type, a reference direction and a commit comment.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.ItemVersionReferenceDirection;
import com.zentaria.api.database.ItemVersionReferenceType;

public interface QueryItemVersionReferenceResult extends ItemVersionResult {

    ItemVersionReferenceType itemVersionReferenceType();
    ItemVersionReferenceDirection itemVersionReferenceDirection();
    String commitComment();

}
