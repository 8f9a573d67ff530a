package com.zentaria.model.util;

import com.zentaria.model.internal.Model;
import com.zentaria.systemutils.SystemUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class is an extension of the ZipMphFileSaver class, that provides 
 * a facility for converting a model to a zip-file based mph file that 
 * resides on the local file system on the client.
 */
public class ZipLocalMphFileSaver extends ZipMphFileSaver {

	// The constructor.
	public ZipLocalMphFileSaver(Model model, File fileName) throws IOException {
		
		super(model, fileName, null, false);
	}

	// Creates a temporary .mph file and opens a zip stream on it.
	@Override
	protected void archiveAllResources() throws IOException {

		// The archive goes to a fresh temporary .mph file, not to the target, so a failed save
		// does not leave a partial target file.
		tempFile = new File(SystemUtil.getTempFilePath(".mph"));
		zipStream = createZipStream(tempFile, true);
	}

	// This method should save resources associated with the model and compress them
	// using a ZIP archive.
	@Override
	protected void saveOnClient(IProgressMonitor monitor) throws IOException {

		saveLocally(monitor);
	}

	// This method should write results from cluster nodes to the ZIP archive.
	@Override
	protected int writeBinaryFiles(IProgressMonitor monitor) throws IOException {
		
		// There are no cluster nodes in a local save, so no binary files are written and the count
		// is zero.
		return 0;
	}

	/**
	 * No license number is stamped into a locally saved file.
	 */
	@Override
	protected void setLicenseNumber() {
	}

}
