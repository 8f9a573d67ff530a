package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Implementation of a save point delegate which reads and writes data from an external file.
 */
public class ExternalFileCompleteSavePointDelegate extends FileCompleteSavePointDelegate {
	
	/** Path of the external file. */
	private final String filePath;
	
	/**
	 * Construct a delegate for the given model and external file.
	 * 
	 * @param name save point node name
	 * @param model the model
	 * @param filePath path of the external file 
	 */
	ExternalFileCompleteSavePointDelegate(String name, Model model, String filePath) {
		super(name, model);
		this.filePath = filePath;
	}
	
	@Override
	SaveLoadFile createSaveFile() {
		// The save file is the external file itself.
		return new SaveLoadFile(new File(filePath));
	}
	
	@Override
	boolean writeWith(CompleteSavePoint.CspMphSaver saver) throws IOException {
		File externalMphFile = new File(filePath);
		// A missing external file writes nothing and reports false, so callers can tell nothing
		// was saved.
		if (externalMphFile.exists()) {
			try (FileInputStream in = new FileInputStream(externalMphFile)) {
				// The external file is stored under its own file name, followed by any model type
				// key files found beside it.
				saver.save(basePath, externalMphFile.getName(), in, true);
			}
			saveTypeFiles(externalMphFile.getParentFile(), saver);
			return true;
		} else {
			return false;
		}
	}

	@Override
	AbstractCompleteSavePointDelegate resolveDelegate() throws IOException {
		// Copies the external file into this save point's folder under the model's save point
		// directory, then hands over to a temporary-file delegate that reads from there.
		copyWithKeyFiles(ModelInternalUtil.getSavePointDir(model), new File(filePath));
		return new TemporaryFileCompleteSavePointDelegate(basePath, model);
	}
	
	@Override
	void extractTo(String unzippedModelDir) throws IOException {
		File externalMphFile = new File(filePath);
		copyWithKeyFiles(unzippedModelDir, externalMphFile);
	}
	
	@Override
	void exportTo(File outputFile) throws IOException {
		File externalMphFile = new File(filePath);
		// A missing external file leaves the output file untouched.
		if (externalMphFile.exists()) {
			FlFileUtil.a(externalMphFile, outputFile);
		}
	}

	@Override
	AbstractCompleteSavePointDelegate selectDelegate(boolean isClosing) {
		return this;
	}
	
}
