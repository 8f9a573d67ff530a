/*
 * Passes sdim, edim and the plural flag unchanged to BuilderUtil2.getEntityTypeName and returns
 * its name.
 */
package com.zentaria.util.methods;

/** Names of geometric entity levels. */
public final class GeomEntityNames {

	private GeomEntityNames() {
	}

	public static String entityName(int sdim, int edim, boolean plural) {
		return BuilderUtil2.getEntityTypeName(sdim, edim, plural);
	}
}
