package com.zentaria.nativeutil;

/**
 * Named values passed to or from the native layer.
 */
public class ParamList extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new ParamList();
	}

	@Override
	public ParamList getStruct(String name) {
		return (ParamList) super.getStruct(name);
	}
}
