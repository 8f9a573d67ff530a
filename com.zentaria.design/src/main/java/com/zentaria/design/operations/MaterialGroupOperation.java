/*
 * Defines the design operation for a material group: its properties come from a single
 * MaterialGroupProps block, and only material group parameters may be added under it.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties.MaterialGroupProps;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.core.block.BlockBase;

import java.util.ArrayList;
import java.util.List;

public class MaterialGroupOperation extends AbstractDesignOperation {

	protected MaterialGroupOperation(String id) {
		super(id);
	}

	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature f) {

		List<BlockBase> blocks = new ArrayList<BlockBase>();
		blocks.add(new MaterialGroupProps());
		
		return blocks;
	}

	/**
	 * Replaces the base rule, which uses the feature's tag, so a material group is identified by
	 * the text of its NAME property.
	 */
	@Override
	public String getIdentifier(PropFeature f) {
		return f.getString( PropertyID.NAME.getName() );					
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[] { OperationID.MATERIAL_GROUP_PARAMETER.getId() };
	}

}
