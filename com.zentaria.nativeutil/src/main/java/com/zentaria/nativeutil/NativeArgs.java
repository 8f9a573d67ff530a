package com.zentaria.nativeutil;

/**
 * Named values passed to or from the native layer.
 */
public class NativeArgs extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new NativeArgs();
	}

	@Override
	public NativeArgs getStruct(String name) {
		return (NativeArgs) super.getStruct(name);
	}
}
