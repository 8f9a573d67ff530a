package com.zentaria.util.methods;

/** Geometric entity levels. */
public final class GeomIndexMethods {

	private GeomIndexMethods() {
	}

	/** The name of geometry index dim in the element tables: the index as text. */
	public static String forIndex(int dim) {
		return FlStringUtil.valueOf(dim);
	}
}
