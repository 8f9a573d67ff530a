/*
 * Read-only request value carrying the branch keys to restore, as a single collection.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;
import com.zentaria.api.database.DatabaseApiValue;

import java.util.Collection;

public interface RestoreBranchesParam extends DatabaseApiValue {
	
	Collection<BranchKey> branchKeys();
	
}
