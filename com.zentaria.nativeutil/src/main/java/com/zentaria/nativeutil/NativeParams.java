package com.zentaria.nativeutil;

/**
 * Named values passed to or from the native layer.
 */
public class NativeParams extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new NativeParams();
	}

	@Override
	public NativeParams getStruct(String name) {
		return (NativeParams) super.getStruct(name);
	}
}
