package com.zentaria.util.methods;

/** Geometric entity levels. */
public final class GeomIndexMethods {

	private GeomIndexMethods() {
	}

	/** The index used for entity level dim by the element tables: the level itself. */
	public static int forIndex(int dim) {
		return dim;
	}
}
