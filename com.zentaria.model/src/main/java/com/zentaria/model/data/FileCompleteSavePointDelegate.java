package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.CompleteSavePointLoader;
import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract base for implementations of a save point delegate that read data from and write data to a file.
 */
public abstract class FileCompleteSavePointDelegate extends AbstractCompleteSavePointDelegate {
	
	/**
	 * Construct the complete save point delegate for the given model, and with the given save point name as tag.
	 * 
	 * @param name save point name
	 * @param model the model
	 */
	public FileCompleteSavePointDelegate(String name, Model model) {
		super(name, model);
	}
	
	@Override
	ModelDelegate save(boolean ui, boolean replaceOld, LoadMode loadSavePoint) throws IOException {
		// Only a UI save loads the save point into a model; otherwise the delegate is kept as is
		// with no model.
		if (ui) {
			SaveLoadFile saveFile = createSaveFile();
			// Builder mode uses the model password, other modes the runtime password; both share
			// the same password key.
			if (model.isPasswordProtected()) {
				if (model.isBuilderMode()) {
					saveFile.setPasswordProtection(((IModelInternal) model).getPassword(), ((IModelInternal) model).getPasswordKey());
				} else {
					saveFile.setPasswordProtection(((IModelInternal) model).getRuntimePassword(), ((IModelInternal) model).getPasswordKey());
				}
			}
			Model restoredModel = (new CompleteSavePointLoader(model, basePath, saveFile, replaceOld))
					.load(new SaveTask(), loadSavePoint);
			// A successful load keeps the restored root in memory and keeps this delegate as its
			// file backing.
			if (restoredModel != null) {
				return new ModelDelegate(restoredModel, new MemoryCompleteSavePointDelegate(basePath, model,
						restoredModel.getNode().getRoot(), false, this));
			} else {
				return new ModelDelegate(null, this);
			} 
		} else {
			return new ModelDelegate(null, this);
		}
	}
	
	/**
	 * Create the save file to load the save point from.
	 * 
	 * @throws IOException if such file cannot be created
	 * @return the new save file
	 */
	abstract SaveLoadFile createSaveFile() throws IOException;

	/**
	 * Save all XML files representing the model type nodes.
	 * 
	 * @param folder the folder containing the XML files
	 * @param saver the operation responsible for saving abstract save point file entries
	 * @throws IOException if a save file cannot be attached
	 */
    protected void saveTypeFiles(File folder, CompleteSavePoint.CspMphSaver saver) throws IOException {
        // Key files that do not exist for a model type are skipped, so any subset may be present.
        for (ModelType m : ModelType.values()) {
            File resourceFile = new File(folder, m.getKeyFileName());
            if (resourceFile.exists()) {
                try (InputStream in = new FileInputStream(resourceFile)) {
                    saver.save(basePath, m.getKeyFileName(), in, false);
                }
            }
        }
	}
    
    /**
     * Copy a file to a directory and if the file is an XML file do the same for any associated model type
     * key files.
     * 
     * @param dir target directory
     * @param file input external file
     * @throws IOException if any file operation fails
     */
	protected void copyWithKeyFiles(String dir, File file) throws IOException {
        if (file.exists()) {
            // Files land in a subfolder named after the save point inside the target directory.
            FlFileUtil.a(file, new File(new File(dir, basePath), file.getName()));
            // Only XML files carry key files beside them; other files are copied alone.
            if (file.getName().endsWith(".xml")) {
                File mphFolder = file.getParentFile();
                for (ModelType m : ModelType.values()) {
                    File resourceFile = new File(mphFolder, m.getKeyFileName());
                    if (resourceFile.exists()) {
                        FlFileUtil.a(resourceFile, new File(new File(dir, basePath), resourceFile.getName()));
                    }
                }           
            } 
        }
	}

}
