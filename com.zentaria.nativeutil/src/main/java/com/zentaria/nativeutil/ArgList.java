package com.zentaria.nativeutil;

/**
 * Arguments passed to a native geometry call.
 */
public class ArgList extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new ArgList();
	}
}
