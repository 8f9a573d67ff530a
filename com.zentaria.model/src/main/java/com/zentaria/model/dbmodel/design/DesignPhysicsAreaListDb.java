/*
 * Lists a design's physics areas, supplying the operation type, default name and documentation
 * marker; its one behavioural change is the NODEACTIVATE flag on each created feature.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignPhysicsAreaList;
import com.zentaria.model.operations.OperationType;

public class DesignPhysicsAreaListDb extends DesignEntityListDb implements
		DesignPhysicsAreaList<PropFeature> {

	public DesignPhysicsAreaListDb(Node node){
		super(node);
	}
	
	@Override
	protected OperationType getListOperationType(){	
		return OperationType.DESIGNAREA;
	}
	
	@Override
	protected String doGetDefaultName() {
		return "Physics_areas";
	}

	@Override
	protected PropFeature createFeature(String operationID, String entityID) {
		// The flag is added after the base class builds the feature, so every area created through
		// this list carries it.
		PropFeature feature = super.createFeature(operationID, entityID);
        feature.addFlag(ModelEntity.Flags.NODEACTIVATE);
		return feature;
	}
	
	@Override
    protected String docMarkerText(){
		return "builder_physicsareas";
	}
}
