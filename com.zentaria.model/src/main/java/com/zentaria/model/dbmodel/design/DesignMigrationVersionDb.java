/*
 * Wraps one migration version entry, whose version number lives in the node attribute
 * modelVersion. saveModel makes a tagged, compiled copy of the current design, keeps it in the
 * savedModel field and records only its tag on the node. storeSavedModel later reattaches a model
 * whose tag matches that record, so getSavedModel works only after one of these two calls on this
 * object. Child lists for features, makers and properties are fetched or created by name, and only
 * the last entry in its container counts as removable.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignMigrationFeatureList;
import com.zentaria.model.dbimodel.design.DesignMigrationMakerList;
import com.zentaria.model.dbimodel.design.DesignMigrationPropertyList;
import com.zentaria.model.dbimodel.design.DesignMigrationVersion;
import com.zentaria.model.dbimodel.design.DesignMigrationVersionList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.logger.FlLogger;

import java.util.HashMap;

public class DesignMigrationVersionDb extends DesignEntityDb implements 
	DesignMigrationVersion {

	/**
	 * Held only in this object; the node keeps just the tag.
	 */
	private Design savedModel;
	
	
	public DesignMigrationVersionDb(Node self) {
		super(self);
	}
	
	@Override
	public int getModelVersion() {
		return (Integer) node.dGet("modelVersion");
	}
	
	@Override
	public void setModelVersion(int version){
		node.dSet("modelVersion", version);
	}
	
	@Override
	public Design getSavedModel() {
		if (savedModel == null) {
			throw new NullPointerException("No saved version model found");
		}
		return savedModel;
	}

	public boolean storeSavedModel(DesignDb model) {
		int version = getModelVersion();
		// A candidate is accepted only if its tag equals the recorded one; if no tag was recorded
		// the attribute is null, so equals yields false and nothing is stored.
		boolean useTag = model.tag().equals(node.dGet("savedModel"));
		if (useTag) {
			if (model.version() == null) {
				model.version(String.valueOf(version));
			}
			// useTag is true here, so this logs whenever the version string differs from this
			// entry's number, e.g. "2" against 3; the model is still accepted.
			if (useTag != String.valueOf(version).equals(model.version())) {
				FlLogger.logMessage("Tag comparison differ from version comparison");
			}
			if (model.getUri()== null ) {
				FlLogger.logMessage("No uri information in saved model");
			}
			savedModel = model;
			return true;
		}
		return false;
	}
	
	@Override
	public void saveModel(int version) {
		setModelVersion(version);
		version(Integer.toString(version));

		// E.g. version 3 gives the tag "version3", which storeSavedModel later matches.
		String tag = "version" + version;
		DesignDb model = (DesignDb) ModelDbUtil.copy(getModel(), "History", "SavePointDataList",
				"Results", "SolverSequenceList", "BatchList", "AppFeatureList", "SolutionData",
				"PhysicsList", "GeomList", "MeshList", "ViewList", "CoordsysList", "FrameList",
				"ModelNodeList");
		model.tag(tag);
		model.version(String.valueOf(version));
		model.setVersion(true);
		model.reInitialize(ReInitInfo.allChildren);
		model.setUri(BuilderUtil.getURI(this));
		BuilderUtil.CompilationHandler handler = BuilderUtil.getCompilationHandler(false);
		BuilderUtil.compileBuilder(model, IDesignOperation.CompilationPass.ToVersion, new HashMap<>(),
				handler, model);
		savedModel = model;
		// The tag and field are set only after compiling, so if copying or compiling throws, the
		// old snapshot stays while the version number above has already changed.
		node.dSet("savedModel", tag);
	}

	@Override
	public DesignMigrationFeatureList<? extends PropFeature> physicsFeature() {
		return (DesignMigrationFeatureList<? extends PropFeature>) 
	         getOrCreateChild("physicsFeatureList", "DesignMigrationFeatureList");
	}

	@Override
	public DesignMigrationMakerList<? extends PropFeature> physicsMaker() {
		return (DesignMigrationMakerList<? extends PropFeature>)
				getOrCreateChild("physicsMakerList", "DesignMigrationMakerList");
	}

	@Override
	public DesignMigrationPropertyList<? extends PropFeature> physicsProperty() {
		return (DesignMigrationPropertyList<? extends PropFeature>)
				getOrCreateChild("physicsPropertyList", "DesignMigrationPropertyList");
	}
	
	@Override
	protected PropFeatureListDb getFeatureListDb() {
		return (PropFeatureListDb)node.createNode("feature","DesignMigrationEntityList").getObjectEntity();	
	}
	
	@Override
	protected OperationType initializeProperties() {
		return OperationType.DESIGNMIGRATION;
	}
	
	@Override
	public boolean isRemovable() {
		DesignMigrationVersionList migrationList = (DesignMigrationVersionList)getContainer();
		// Removable only at the last index; in a list of three only index 2 qualifies.
		int index = migrationList.index(this.tag());
		if (index == migrationList.size()-1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canUndoRemove() {
		return false;
	}
	
}
