/*
 * Lists a design's multiphysics couplings; it supplies only the operation type, the documentation
 * marker and the default display name, leaving creation and storage to the inherited list
 * behaviour.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMultiphysicsCouplingList;
import com.zentaria.model.operations.OperationType;

public class DesignMultiphysicsCouplingListDb 
	extends DesignEntityListDb implements DesignMultiphysicsCouplingList<PropFeature>{	
	
	public DesignMultiphysicsCouplingListDb(Node node){
		super(node);
	}
	
	@Override
	protected OperationType getListOperationType(){	
		return OperationType.DESIGNMULTIPHYSICSCOUPLINGS;
	}
	
	@Override
    protected String docMarkerText(){
		return "builder_couplings";
	}

	@Override
	protected String doGetDefaultName() {
		return "Multiphysics_couplings";
	}
}
