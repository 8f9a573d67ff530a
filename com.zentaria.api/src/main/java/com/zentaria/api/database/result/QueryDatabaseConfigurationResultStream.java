/*
 * Result stream typed to QueryDatabaseConfigurationResult, adding no members of its own.
 */
package com.zentaria.api.database.result;

public interface QueryDatabaseConfigurationResultStream extends DatabaseApiResultStream<QueryDatabaseConfigurationResult> {

}
