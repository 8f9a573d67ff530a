/*
 * Saves a material library as a zip archive with no extra info entries. lockMphFile is overridden
 * with an empty body, so this saver does nothing at the lock step.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;

import java.io.File;
import java.io.IOException;

public class ZipMaterialLibrarySaver extends ZipMphSaver {

	public ZipMaterialLibrarySaver(IStoredModel model, SaveLoadFile saveLoadFile) throws IOException {
		super(model, saveLoadFile, null, false);
	}
	
	@Override
	protected void lockMphFile(BinaryFileHandle binaryStore, File lockFile) throws IOException {
	}

}
