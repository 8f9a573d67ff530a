/*
 * Describes a leaf operation with no sub operations whose property page has a physical-quantity
 * block followed by a preferences block; each call to createBuildingBlocks returns new block
 * objects.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.core.block.BlockBase;

import java.util.ArrayList;
import java.util.List;

public class GenericOperation extends AbstractDesignOperation {

	protected GenericOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[]{};
	}

	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
		List<BlockBase> blocks = new ArrayList<BlockBase>();
		blocks.add(new OperationProperties.PhysicalQuantity2());
		blocks.add(new OperationProperties.Preferences());
		return blocks;
	}

}
