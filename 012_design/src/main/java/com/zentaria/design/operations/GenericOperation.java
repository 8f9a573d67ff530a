package com.zentaria.design.operations;

import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IPropBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * A leaf operation with a physical quantity block and a preferences block.
 */
public class GenericOperation extends AbstractDesignOperation {

	protected GenericOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[]{};
	}

	@Override
	protected List<? extends IPropBlock> createBuildingBlocks(PropFeature feature) {
		List<IPropBlock> blocks = new ArrayList<IPropBlock>();
		blocks.add(new OperationProperties.PhysicalQuantity2());
		blocks.add(new OperationProperties.Preferences());
		return blocks;
	}

}
