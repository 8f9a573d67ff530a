/*
 * Chainable setter view of the repository-restore value, where the varargs form funnels into the
 * collection setter.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.RepositoryKey;

import java.util.Arrays;
import java.util.Collection;

public interface RestoreRepositoriesParamGenerator extends RestoreRepositoriesParam {
	
	default RestoreRepositoriesParamGenerator withRepositoryKeys(RepositoryKey... itemKeys) {
		// Arrays.asList yields a fixed-size list view of the array before handing it to the
		// collection setter.
		return withRepositoryKeys(Arrays.asList(itemKeys));
	}
	
	RestoreRepositoriesParamGenerator withRepositoryKeys(Collection<RepositoryKey> repositoryKeys);
	
}
