/*
 * Keeps the record of an imported add-in in its feature's "filename" and "timestamp" properties.
 * It uses the feature that createBlocks captures, so any method that reads the file name needs
 * createBlocks to have run first. importAddin writes the new file name, drops the cached model,
 * has the add-in manager read the file, and then stores the file's modification time;
 * hasNewerVersion later compares that time with the file's current one. The add-in's model is
 * loaded on first use and cached, and its global declarations and forms are read from it. Scope
 * and localization come from the manager's add-in info, with an empty scope and false when there
 * is none.
 */
package com.zentaria.application.operations;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.application.util.AddinManager;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.IAddinImportOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * An add-in that a model imports: the add-in file, the time it was imported, and its model, loaded
 * when first used.
 */
public class AddinImportOperation extends FeatureOperation implements IAddinImportOperation {

	private PropFeature feature;
	private Model addinModel;

	public AddinImportOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	protected List<? extends IPropBlock> createBlocks(PropFeature feature, String context) {
		this.feature = feature;
		return super.createBlocks(feature, context);
	}

	private String fileName() {
		return this.feature.getString("filename");
	}

	public AddinInfo getAddinInfo() {
		return AddinManager.getInstance().getAddinInfo(fileName());
	}

	/** True when the add-in's file has changed since it was imported. */
	public boolean hasNewerVersion() {
		File f = new File(fileName());
		// A missing file gives false. The stored timestamp is the millisecond count that
		// storeAddinModel wrote as text.
		return f.isFile() && f.lastModified() > Long.parseLong(this.feature.getString("timestamp"));
	}

	/** Imports the add-in again from its file. */
	public void action(Object argument) {
		importAddin(fileName());
	}

	@Override
	public void storeAddinModel() {
		this.feature.set("timestamp", Long.toString(new File(fileName()).lastModified()));
	}

	@Override
	public Model getAddinModel() {
		if (this.addinModel == null) {
			try {
				String tag = ModelUtil.uniquetag("Addin");
				this.addinModel = ExternalUtil.getInternal(ModelUtil.load(tag, fileName()));
			} catch (IOException e) {
				throw new com.zentaria.util.exceptions.FlException(e);
			}
		}
		return this.addinModel;
	}

	@Override
	public String getScope() {
		AddinInfo info = getAddinInfo();
		return info != null ? info.scope : "";
	}

	@Override
	public void importAddin(String fileLocation) {
		this.feature.set("filename", fileLocation);
		// Cleared so that the next getAddinModel loads the newly named file rather than returning
		// the old model.
		this.addinModel = null;
		AddinManager.getInstance().readAddin(fileLocation);
		storeAddinModel();
	}

	@Override
	public AppFeature getGlobalDeclarations() {
		return getAddinModel().globalDeclarations();
	}

	@Override
	public PropFeature getForm(String id) {
		for (PropFeature f : DialogTitles.findFeatures(getAddinModel(), AppOperationID.FORM)) {
			if (f.tag().equals(id)) {
				return f;
			}
		}
		return null;
	}

	@Override
	public boolean isLocalized() {
		AddinInfo info = getAddinInfo();
		return info != null && info.localize;
	}
}
