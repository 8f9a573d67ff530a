package com.zentaria.nativeutil;

/**
 * Where native function callbacks find their data.
 */
public final class FunctionCallbackProxy {

	private static volatile FunctionLookup lookup;

	private FunctionCallbackProxy() {
	}

	public static void registerLookup(FunctionLookup l) {
		lookup = l;
	}

	/** The registered lookup, or null. */
	public static FunctionLookup getLookup() {
		return lookup;
	}
}
