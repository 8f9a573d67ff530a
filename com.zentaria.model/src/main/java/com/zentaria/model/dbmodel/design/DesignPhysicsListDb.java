/*
 * Lists a design's physics interfaces; it sets only the operation type and a documentation marker,
 * and unlike sibling lists keeps the inherited default name.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignPhysicsList;
import com.zentaria.model.operations.OperationType;

public class DesignPhysicsListDb extends DesignEntityListDb implements
		DesignPhysicsList<PropFeature>{

	
	public DesignPhysicsListDb(Node node){
		super(node);
	}
	
	@Override
	protected OperationType getListOperationType(){	
		return OperationType.DESIGNINTERFACE;
	}
	
	@Override
    protected String docMarkerText(){
		return "DesignPhysicsList";
	}
}
