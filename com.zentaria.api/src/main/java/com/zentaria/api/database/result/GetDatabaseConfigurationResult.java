/*
 * Subtype of DatabaseConfigurationResult that adds no members of its own.
 */
package com.zentaria.api.database.result;

public interface GetDatabaseConfigurationResult extends DatabaseConfigurationResult {

}
