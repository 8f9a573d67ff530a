/*
 * Read-only request value carrying the snapshot keys a restore should act on, as one collection.
 */
package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.SnapshotKey;

import java.util.Collection;

public interface RestoreSnapshotsParam extends DatabaseApiValue {
	
	Collection<SnapshotKey> snapshotKeys();
	
}
