/*
 * Database API value linking a configuration key and label to a database key and that database's
 * alias.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseConfigurationKey;
import com.zentaria.api.database.DatabaseKey;

public interface DatabaseConfigurationResult extends DatabaseApiValue {

    DatabaseConfigurationKey databaseConfigurationKey();
    String label();
    DatabaseKey databaseKey();
    String databaseAlias();

}
