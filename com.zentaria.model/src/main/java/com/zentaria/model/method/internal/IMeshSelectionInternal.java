/*
 * Mesh selection that can store and return a two-dimensional int array of remaining entities.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.MeshSelection;

public interface IMeshSelectionInternal extends MeshSelection, ILocalSelectionInternal {
	void setRemainingEntities(int[][] remainingEntities);

	int[][] getRemainingEntities();
}
