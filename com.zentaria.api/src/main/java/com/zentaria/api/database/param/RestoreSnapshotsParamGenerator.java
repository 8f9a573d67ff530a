/*
 * Chainable setter view of the snapshot-restore value, where the varargs form funnels into the
 * collection setter.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.SnapshotKey;

import java.util.Arrays;
import java.util.Collection;

public interface RestoreSnapshotsParamGenerator extends RestoreSnapshotsParam {
	
	default RestoreSnapshotsParamGenerator withSnapshotKeys(SnapshotKey... itemKeys) {
		// The array is wrapped by Arrays.asList as a fixed-size list view, then passed on.
		return withSnapshotKeys(Arrays.asList(itemKeys));
	}
	
	RestoreSnapshotsParamGenerator withSnapshotKeys(Collection<SnapshotKey> snapshotKeys);

}
