package com.zentaria.nativeutil;

/**
 * The data a build step hands back from the native layer, and the options given to it.
 */
public class AfterBuildData extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new AfterBuildData();
	}

	@Override
	public AfterBuildData getStruct(String name) {
		return (AfterBuildData) super.getStruct(name);
	}
}
