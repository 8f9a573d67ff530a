package com.zentaria.nativeutil;

/**
 * Options and properties passed to or from the native layer.
 */
public class NativeProperties extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new NativeProperties();
	}
}
