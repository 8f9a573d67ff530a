/*
 * A binary resource provider that only exposes the handle it was given; lookups ignore their
 * arguments and always return null.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;

public class SimpleBinaryResourceProvider implements BinaryResourceProvider {
	private final BinaryFileHandle manager;

	public SimpleBinaryResourceProvider(BinaryFileHandle manager) {
		this.manager = manager;
	}
	
	@Override
	public BinaryFileHandle getManager() {
		return this.manager;
	}
	
	@Override
	public BinaryResourceProvider.BinaryResource getResource(String arg0, BinaryType arg1, long arg2, int arg3) {
		/**
		 * No file-resource at all.
		 */
		return null;
	}
}
