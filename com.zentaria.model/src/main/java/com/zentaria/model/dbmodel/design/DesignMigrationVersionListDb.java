/*
 * Holds a design's migration version entries and guards their creation: a new entry is refused
 * when one already exists for the current save version that the migration version provider reports
 * for the default model type. New entries are DesignMigrationVersion nodes flagged NODEACTIVATE,
 * and the autoMigrate flag is a node attribute.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.dbmigration.framework.MigrationVersionProvider;
import com.zentaria.model.data.AttributeUtil;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationVersion;
import com.zentaria.model.dbimodel.design.DesignMigrationVersionList;
import com.zentaria.model.method.DesignMigrationVersionListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.util.exceptions.FlException;

public class DesignMigrationVersionListDb extends DesignEntityListDb
		implements DesignMigrationVersionList<PropFeature> {

    public DesignMigrationVersionListDb(Node node){
		super(node);
	}
	
	@Override
	public DesignMigrationVersionListMethod method() {
		// Narrows the inherited method object, throwing ClassCastException if it is of another
		// type.
		return (DesignMigrationVersionListMethod)super.method();
	}
		
	@Override
	public boolean isAutoMigrate() {
		return (Boolean)node.dGet("autoMigrate");
	}
	
	public void setAutoMigrate(boolean autoMigrate) {
		node.dSet("autoMigrate",autoMigrate);
	}
	
	@Override
	protected OperationType getListOperationType(){	
		return OperationType.DESIGNMIGRATION;
	}

	@Override
	protected String doGetDefaultName() {
		return "Migration";
	}
	
	@Override
	protected PropFeature createFeature(String operationID, String entityID){
		int currentVersion = MigrationVersionProvider.of(new AttributeUtil()).getVersion(ModelTypes.DEFAULT);
		// Linear scan of the existing entries; e.g. with current version 5 and an entry whose
		// model version is 5, an FlException naming that entry and the version is thrown and
		// nothing is created.
		for (PropFeature node: this){
			if (currentVersion == ((DesignMigrationVersion)node).getModelVersion()) {
				FlException fe = new FlException("A_migration_version_node_for_the_current_save_version_already_exist");
				fe.addParameterPair("Feature", node.getDisplayString());
				fe.addParameterPair("Version",currentVersion);
				throw fe;
			}
		}
		PropFeature feature = super.createFeature(operationID, entityID);
		feature.addFlag(ModelEntity.Flags.NODEACTIVATE);
		return feature;
	}

	@Override
	public PropFeature createPropFeatureInstance(String entityID,
			String operationID) {
		return (DesignEntityDb) node.createNode(entityID, "DesignMigrationVersion",
				operationID).getObjectEntity();
	}
	
	@Override
    protected String docMarkerText(){
		return "builder_migrationversions";
	}

	@Override
	protected ModelEntityPropSet createEntityPropSet() {
		// The property set comes from the narrowed method object.
		return method().createEntityPropSet();
	}

}
