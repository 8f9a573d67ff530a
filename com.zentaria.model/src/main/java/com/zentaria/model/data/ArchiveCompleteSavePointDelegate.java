/*
 * Serves a save point whose files are archive entries named by the base path plus a file name.
 * Subclasses only report whether an entry exists and open it. This class copies the model files
 * out to the save point directory, a target folder or an export file. A save that includes the
 * solution extracts first, then hands off to a temporary file delegate.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Goal:
 * - Extract contents to disk
 * - Select delegate
 */
public abstract class ArchiveCompleteSavePointDelegate extends AbstractCompleteSavePointDelegate {

	/**
	 * Create a base class for specific archive delegates.
	 *
	 * @param basePath base path of the entries for the <code>model</code>
	 */
	public ArchiveCompleteSavePointDelegate(String basePath, Model model) {
		super(basePath, model);
	}

	@Override
	ModelDelegate save(boolean includeSolution, boolean lastSavePoint, ModelLoadOptions.LoadMode loadMode)
			throws IOException {

		// Without the solution nothing is extracted, and the result keeps this delegate with no
		// model.
		if (includeSolution) {

			DelegateState ds = prepare();
			if (ds.succeeded) {
				/*
				 * The entries have been extracted by prepare, so the save
				 * goes through a temporary file delegate.
				 */
				return new TemporaryFileCompleteSavePointDelegate(basePath, model).save(
						includeSolution, lastSavePoint, loadMode);
			} else {
				return new ModelDelegate(null, ds.delegate);
			}
		}

		return new ModelDelegate(null, this);
	}

	@Override
	DelegateState prepare() throws IOException {

		// A model.zip entry takes precedence; only when it is missing are model.xml and each model
		// type's key file copied. If neither entry exists nothing is copied and success is still
		// reported. Any failed copy stops at once with a failed state naming this delegate.
		String savePointTempDir = ModelInternalUtil.getSavePointDir(model);
		String path = basePath + "/model.zip";
		if (hasEntry(path)) {
			if (!extractEntry(savePointTempDir, path)) {
				return new DelegateState(false, this);
			}
		} else {
			path = basePath + "/model.xml";
			if (hasEntry(path)) {
				if (!extractEntry(savePointTempDir, path)) {
					return new DelegateState(false, this);
				}
				for (ModelType mt : ModelType.values()) {
					path = basePath + "/" + mt.getKeyFileName();
					if (hasEntry(path) && !extractEntry(savePointTempDir, path)) {
						return new DelegateState(false, this);
					}
				}
			}
		}

		return new DelegateState(true, new TemporaryFileCompleteSavePointDelegate(basePath, model));
	}

	@Override
	void extractTo(String targetDirParent) throws IOException {

		String bpath = basePath + "/model.zip";
		if (hasEntry(bpath)) {
			// The copy goes under targetDirParent/basePath, keeping the archive layout. Without
			// model.zip, each key file is copied even if model.xml is absent.
			FlFileUtil.copyStreamToFile(openEntry(bpath), new File(new File(targetDirParent, basePath),
					"model.zip"));
		} else {
			String path = basePath + "/model.xml";
			if(hasEntry(path)) {
				FlFileUtil.copyStreamToFile(openEntry(path), new File(new File(targetDirParent, basePath),
						"model.xml"));	
			}

			for (ModelType mt : ModelType.values()) {
				path = basePath + "/" + mt.getKeyFileName();
				if(hasEntry(path)) {
					FlFileUtil.copyStreamToFile(openEntry(path), new File(new File(targetDirParent, basePath),
							mt.getKeyFileName()));
				}
			}
		}

	}

	@Override
	void exportTo(File f) throws IOException {

		String path = basePath + "/model.zip";

		// Only a model.zip entry is exported; otherwise f is left untouched.
		if(hasEntry(path)) {
			FlFileUtil.copyStreamToFile(openEntry(path),f);
		}
	}

	@Override
	AbstractCompleteSavePointDelegate selectDelegate(boolean lastSavePoint) {
		return this;
	}

	protected abstract boolean hasEntry(String entry);

	protected abstract InputStream openEntry(String entry) throws IOException;

	protected boolean extractEntry(String savePointDir, String entry) {

		// The entry is split at its first slash: for sp1/model.xml, the folder sp1 is made under
		// savePointDir and model.xml is written inside it. An entry without a slash fails in
		// substring.
		int tempIndex = entry.indexOf('/');
		File tmpFile = new File(savePointDir, entry.substring(0, tempIndex));
		tmpFile.mkdir();

		File savePointFile = new File(tmpFile, entry.substring(tempIndex + 1));
		try {
			InputStream is = openEntry(entry);
			// A missing stream or an IOException is reported as false rather than thrown.
			if (is == null) {
				return false;
			}
			FlFileUtil.copyStreamToFile(is, savePointFile);
		} catch (IOException e) {
			return false;
		}

		return true;
	}
}
