/*
 * Loads a material library from a plain File. It overrides location resolution and EMF migration
 * loader creation so that both use the forced-local variant.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.emfmigration.IEMFLoadUtil;
import com.zentaria.util.classes.ModelFileLocation;

import java.io.File;
import java.io.IOException;

/**
 * Material library loader that resolves the library file as a local location.
 */
public class ZipMaterialLibraryForcedLocalLoader extends ZipMaterialLibraryLoader{
	
	public ZipMaterialLibraryForcedLocalLoader(String tag, File file, ModelManager modelManager){
		super(tag, new SaveLoadFile(file), modelManager);
	}
	
	/**
	 * The location is always built from the file's absolute path as a local path, whatever the
	 * SaveLoadFile would otherwise resolve to.
	 */
	@Override
    protected ModelFileLocation toUri(SaveLoadFile saveLoadFile) {
        // resolve the file as a local location
        return ModelFileLocation.fromLocalPath(saveLoadFile.getAbsolutePath());
    }
	
	/**
	 * The migration step gets the matching forced-local loader, with the same name, tag, file and
	 * manager as this loader plus the stored version.
	 */
	@Override
	protected Object createEmf2DbLoader(double version) throws IOException {
		return IEMFLoadUtil.getInstance().createEmf2DbZipMaterialLibraryForcedLocalLoader(modelName, 
				getModelTag(), getSaveLoadFile(), modelManager, version);
	}
}
