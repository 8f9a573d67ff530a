/*
 * Lets a BinaryManager reattach its zip archive by releasing and retaking the model's file lock,
 * but only while the archive's file still exists on disk.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.util.file.ZipArchive;

import java.io.File;
import java.io.IOException;

public class MphZipFileReattacher implements BinaryManager.ZipFileReattacher
{
	private Model model;
	
	public MphZipFileReattacher(Model model)
	{
		this.model = model;
	}
	
	public void reattachZipFile(ZipArchive zip, BinaryManager binaryManager) throws IOException{
		File f = new File(zip.getPath());
		if(f.exists()){
			// The unlock comes first so the lock is taken again on the same path.
			ModelInternalUtil.getModelManager().unlockFile(model.getModelID(), model.tag(), binaryManager);
			ModelInternalUtil.getModelManager().lockFile(model.getModelID(), model.tag(), binaryManager, f, null);
		}
	}
}
