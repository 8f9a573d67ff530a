/*
 * Loads a material library from a zip archive as a reduced model load. The recovery folder,
 * cluster file, model manager registration, binary initialization, entry extraction and geometry
 * loading are all disabled or left empty. Once the model is created, material-specific changes are
 * applied, a native geometry manager is ensured and cluster operations are blocked.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.emfmigration.IEMFLoadUtil;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;

import java.io.File;
import java.io.IOException;

public class ZipMaterialLibraryLoader extends ZipMphLoader {

	public ZipMaterialLibraryLoader(String modelName, SaveLoadFile saveLoadFile, ModelManager modelManager) {
		super(modelName, saveLoadFile, modelManager, false);
	}

	@Override
	protected boolean useRecoveryFolder() {
	    return false;
	}
	
	@Override
	protected void beforeClusterLoad() {
	}
	
	@Override
	protected File getClusterFile() {
		return null;
	}

	@Override
	protected void addToModelManager(Model model) {
	}
	
	/**
	 * Finish up loading a material library. This does not touch any
	 * files, it only closes the archive.
	 */
	@Override
	protected void finishLoad(boolean relinkedFiles) throws IOException {
		// The null check lets finishLoad run even when no archive was opened. super.finishLoad is
		// not called here.
		if (this.zipArchive != null) {
			this.zipArchive.close();
		}
	}
	
	/**
	 * Factory method to make binaryManager. 
	 */
	@Override
	protected BinaryManager createBinaryManager() {
		BinaryManager bmgr = new BinaryManager();
		return bmgr;
	}
	
	@Override
	protected void initModelBinaries(Model model, BinaryFileHandle binaryStore) {
	}
	
	@Override
	protected void extractEntry(String fname, File dest) throws IOException {
	}
	
	@Override
	protected void loadGeometry(Model model) throws IOException {
	}
	
	@Override
	protected Object createEmf2DbLoader(double version) throws IOException {
		return IEMFLoadUtil.getInstance().createEmf2DbZipMaterialLibraryLoader(modelName, getModelTag(), getSaveLoadFile(), modelManager, version);
	}

    @Override
    protected void onModelCreated(Model model) {
        super.onModelCreated(model);
        final MaterialChanges materialChanges = new MaterialChanges();
        // Material changes run on the loader's binary store right after the base creation hook.
        materialChanges.doSpecificModelChanges(model, binaryStore);
        // A native geometry manager is created only when the model node has no geomManagerNative
        // child, so an existing one is kept.
        if (null == model.getNode().getChild("geomManagerNative")) {
            ((ModelDb) model).setGeomManagerNative(((ModelDb) model).createGeomManagerNative());
        }
        // block cluster operations on the material library model
        ((ModelDb) model).setBlockClusterOperations(true);
    }

}
