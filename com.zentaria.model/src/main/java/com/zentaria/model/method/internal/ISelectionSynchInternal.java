/*
 * Synchronization of selections with save points: full, name and tag only, geometry only, and on
 * update, each returning a boolean. It lists the entity lists to synchronize and updates the save
 * point selection.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;

import java.util.List;

public interface ISelectionSynchInternal {

	boolean synchronizeWithSavePoints();

	boolean synchronizeNameAndTagWithSavePoints();

	boolean synchronizeGeometryWithSavePoints();

	boolean synchronizeWithSavePointsOnUpdate();

	List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize();

	/**
	 * Physics can be left out by flag or by one tag, and a method identifier is passed along.
	 */
	void updateSavePointSelection(boolean includePhysicsOnly, String excludePhysicsTag, String methodIdentifier);

}
