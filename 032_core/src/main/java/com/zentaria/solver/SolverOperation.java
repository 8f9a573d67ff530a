package com.zentaria.solver;

import com.zentaria.core.block.BlockBase;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IOperation;

/**
 * The operation of a solver feature (operation type SOLUTION): its settings are property blocks.
 */
public abstract class SolverOperation implements IOperation {

	/** The entity that holds the solver feature: the owner of the list that holds it, or null. */
	public static ModelEntity getParent(PropFeature feature) {
		PrimitiveModelEntity list = feature.getContainer();
		return list == null ? null : (ModelEntity) list.getContainer();
	}

	/** Sets the operation up for the feature of the solver sequence that it is given. */
	public abstract void initialize(Object sequence, PropFeature feature);

	/** The property blocks of the settings. */
	public abstract BlockBase[] getBuildingBlocks();
}
