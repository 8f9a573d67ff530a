/*
 * Backs a migration list whose entries are property features created as child nodes of the wrapped
 * node; it fixes the operation type, which also decides the operations offered, and the default
 * display name.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationPropertyList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DesignMigrationPropertyListDb 
	extends DesignMigrationListDb implements DesignMigrationPropertyList<PropFeature>{

	public DesignMigrationPropertyListDb(Node self){
		super(self);
	}
	
	@Override
	protected OperationType getListOperationType(){	
		return OperationType.DESIGNMIGRATIONPROPERTY;
	}


	@Override
	protected PropFeature createFeatureNode(String entityID,
			String operationID) {
		// Each entry is a DesignMigrationEntity node under this list; its bound entity is returned
		// through the DesignEntityDb cast, which throws if another entity type is bound.
		return (DesignEntityDb) node.createNode(entityID, "DesignMigrationEntity", operationID).getObjectEntity();
	}

	@Override
	protected String doGetDefaultName() {
		return "Properties";
	}
	
    /**
     * @return the operations that can be executed in this list
     */
	@Override
	public String[] getAllowedOperations() {
		// The allowed operations follow getListOperationType.
		return OperationManager.getAllowedSequenceOperations(getListOperationType(),
		        this);
	}	

}
