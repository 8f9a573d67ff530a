/*
 * Database API value describing a repository by its database and repository keys, its name, and
 * its default and deleted flags.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.RepositoryKey;

public interface RepositoryResult extends DatabaseApiValue {

    DatabaseKey databaseKey();
    RepositoryKey repositoryKey();
    String name();
    boolean isDefault();
    boolean isDeleted();

}
