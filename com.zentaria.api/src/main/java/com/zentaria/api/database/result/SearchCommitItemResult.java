/*
 * Subtype of ItemVersionResult that adds no members of its own.
 */
package com.zentaria.api.database.result;

public interface SearchCommitItemResult extends ItemVersionResult {

}
