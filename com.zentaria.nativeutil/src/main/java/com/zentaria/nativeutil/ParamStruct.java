package com.zentaria.nativeutil;

/**
 * Named values passed to or from the native layer.
 */
public class ParamStruct extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new ParamStruct();
	}

	@Override
	public ParamStruct getStruct(String name) {
		return (ParamStruct) super.getStruct(name);
	}
}
