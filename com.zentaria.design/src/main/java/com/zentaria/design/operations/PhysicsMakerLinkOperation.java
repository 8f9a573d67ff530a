/*
 * A physics-model operation variant that allows only further maker links below itself and shows
 * identifier and inherit-restriction blocks. Its identifier is read from the feature's TYPE
 * property.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class PhysicsMakerLinkOperation extends PhysicsModelOperation {

	public PhysicsMakerLinkOperation(String id) {
		super(id);
	}
	
	@Override
	public void addSubOperations(List<String> allowedSubOperations) {
		// The parent is not called, so the parent's sub operations are replaced rather than
		// extended.
		allowedSubOperations.add(OperationID.PHYSICS_MAKER_LINK.getId());
	}
	
	@Override
	public String getIdentifier(PropFeature feature) {
		return feature.getString(PropertyID.TYPE.getName());
	}
	
	@Override
	protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
		List<BlockBase> blocks = new ArrayList<BlockBase>();
		blocks.add(new OperationProperties.Identifiers());
		blocks.add(new OperationProperties.InheritRestrictions());
		return blocks;
	}
}
