/*
 * Subtype of BranchResult that adds no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryBranchResult extends BranchResult {

}
