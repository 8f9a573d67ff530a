package com.zentaria.model.util;

import com.zentaria.model.internal.Model;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes only the binary objects of a model straight to the given file, with no temp file and no
 * copy step.
 */
public class ZipMphNativeFileSaver extends ZipMphFileSaver {
	
	private int objectCount;
	
	public ZipMphNativeFileSaver(Model model, File file) throws IOException {
		super(model, file, null, false);
	}
	
	@Override
	protected void archiveAllResources() throws IOException {
		// create a zip output stream
		zipStream = createZipStream(file, true);
	}

	@Override
	protected void saveOnClient(IProgressMonitor monitor) throws IOException {
		saveLocally(monitor);
	}
	
	@Override
	protected void saveLocally(IProgressMonitor monitor) throws IOException {
		objectCount = writeBinaryFiles(monitor);
	}

	@Override
	protected void completeSave(boolean success) throws IOException {
		try {
			// Close errors are ignored only when the save has already failed.
			if (zipStream != null) zipStream.close();
		} catch (IOException e) {
			// ignored when the save has already failed
			if (success) throw e;
		}
	}
	
	/**
	 * @return The number of objects written.
	 */
	public int getNumberOfObjects() {
		return objectCount;
	}
}
