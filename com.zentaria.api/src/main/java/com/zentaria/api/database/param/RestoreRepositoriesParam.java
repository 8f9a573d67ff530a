/*
 * Read-only request value carrying the repository keys a restore should act on, as one collection.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.RepositoryKey;

import java.util.Collection;

public interface RestoreRepositoriesParam extends DatabaseApiValue {
	
	Collection<RepositoryKey> repositoryKeys();
	
}
