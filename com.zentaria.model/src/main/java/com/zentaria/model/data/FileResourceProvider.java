/*
 * Binds one binary file handle to one optional file, so every resource request returns a
 * file-backed resource over that same file, with hash, compression and checksum supplied per call.
 */
package com.zentaria.model.data;

import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;

import java.io.File;

/**
 * Resource provider giving access to binary data from a single file.
 */
public class FileResourceProvider implements BinaryResourceProvider {
	private final File file;
	private final BinaryFileHandle manager;

	public FileResourceProvider(BinaryFileHandle mgr, String filePath) {
		this.manager = mgr;
		if (filePath != null) {
			this.file = new File(filePath);
		} else {
			// A null path leaves file null, and getResource passes that null on unchanged.
			file = null;
		}
	}

	@Override
	public BinaryFileHandle getManager() {
		return manager;
	}

	@Override
	public BinaryResource getResource(String h, BinaryType t, long cs, int compression) {
		return new BinaryResource(new BinaryManager.FileResource(manager, file, h, compression, cs), null);
	}

}
