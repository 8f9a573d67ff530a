/*
 * Chainable setter view of the branch-restore value, with a varargs shortcut.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.BranchKey;

import java.util.Arrays;
import java.util.Collection;

public interface RestoreBranchesParamGenerator extends RestoreBranchesParam {
	
	default RestoreBranchesParamGenerator withBranchKeys(BranchKey... branchKeys) {
		// Arrays.asList gives a fixed-size list view of the array, and the collection setter then
		// receives it.
		return withBranchKeys(Arrays.asList(branchKeys));
	}
	
	RestoreBranchesParamGenerator withBranchKeys(Collection<BranchKey> branchKeys);

}
