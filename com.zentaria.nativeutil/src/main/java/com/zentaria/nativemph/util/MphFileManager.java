package com.zentaria.nativemph.util;

/**
 * The file resource manager of a model loaded from or saved to a model file.
 */
public class MphFileManager extends FileResourceManager {

	public MphFileManager(String modelTag) {
		super(modelTag);
	}
}
