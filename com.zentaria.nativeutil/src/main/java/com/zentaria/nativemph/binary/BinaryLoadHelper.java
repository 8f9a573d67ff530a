package com.zentaria.nativemph.binary;

/**
 * The binary file handle that a model loader writes to: the model's own handle.
 */
public class BinaryLoadHelper extends BinaryManagerAdapter {

	public BinaryLoadHelper(BinaryFileHandle handle) {
		super(handle);
	}
}
