/*
 * Lists a design's physics makers under a components default name; it supplies only the operation
 * type, documentation marker and display name, leaving all other list behaviour to the base class.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignPhysicsMakerList;
import com.zentaria.model.operations.OperationType;

public class DesignPhysicsMakerListDb extends DesignEntityListDb implements
		DesignPhysicsMakerList<PropFeature> {

	public DesignPhysicsMakerListDb(Node node){
		super(node);
	}
	
	@Override
	protected OperationType getListOperationType(){	
		return OperationType.DESIGNMAKER;
	}
	
	@Override
    protected String docMarkerText(){
		return "builder_components";
	}
    
	@Override
	protected String doGetDefaultName() {
		return "Components[Physics_Builder]";
	}

}
