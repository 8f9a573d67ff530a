/*
 * Read-only query options for database configurations: a label, a database key and a database
 * alias.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;

public interface QueryDatabaseConfigurationsParam extends DatabaseApiValue {

    String label();

    DatabaseKey databaseKey();

    String databaseAlias();

}
