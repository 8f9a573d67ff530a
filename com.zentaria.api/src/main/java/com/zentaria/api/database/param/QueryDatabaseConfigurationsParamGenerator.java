/*
 * Fluent generator for the database-configuration query with one setter per criterion; each
 * returns a generator, so calls chain.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseKey;

public interface QueryDatabaseConfigurationsParamGenerator extends QueryDatabaseConfigurationsParam {

    QueryDatabaseConfigurationsParamGenerator withLabel(final String label);

    QueryDatabaseConfigurationsParamGenerator withDatabaseKey(final DatabaseKey databaseKey);

    QueryDatabaseConfigurationsParamGenerator withDatabaseAlias(final String databaseAlias);

}
