/*
 * Leaf operation that allows no sub operations, shows only a mesh-size suggestion block, and
 * reports itself as a singleton whatever the feature.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class SingletonOperation extends AbstractDesignOperation {

	protected SingletonOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[]{};
	}

	@Override
	protected List<? extends com.zentaria.core.block.BlockBase> createBuildingBlocks(PropFeature feature) {
		List<com.zentaria.core.block.BlockBase> blocks = new ArrayList<com.zentaria.core.block.BlockBase>();
		blocks.add(new OperationProperties.MeshSizeSuggestion());
		return blocks;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}
	
}
