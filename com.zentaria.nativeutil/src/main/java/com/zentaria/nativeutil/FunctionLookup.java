package com.zentaria.nativeutil;

/**
 * Looks up data that native function callbacks ask for.
 */
public interface FunctionLookup {
	/** The interpolation data of a file resource of the model of an extended mesh. */
	NativeResource[] getInterpolationData(long xmeshId, String fileTag);
}
