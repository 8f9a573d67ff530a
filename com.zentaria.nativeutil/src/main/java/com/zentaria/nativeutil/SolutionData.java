package com.zentaria.nativeutil;

/**
 * Solution data passed to or from the native solver.
 */
public class SolutionData extends NativeStruct {

	@Override
	protected NativeStruct newStruct() {
		return new SolutionData();
	}
}
