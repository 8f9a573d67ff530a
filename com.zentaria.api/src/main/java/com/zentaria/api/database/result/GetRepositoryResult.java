/*
 * Subtype of RepositoryResult that adds no members of its own.
 */
package com.zentaria.api.database.result;

public interface GetRepositoryResult extends RepositoryResult {

}
