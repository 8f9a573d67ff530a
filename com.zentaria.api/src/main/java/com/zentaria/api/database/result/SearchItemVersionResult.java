/*
 * Item version value that adds only a commit comment accessor.
 */
package com.zentaria.api.database.result;

public interface SearchItemVersionResult extends ItemVersionResult {

    String commitComment();

}
