// Stand-in for the kernel's common base of native geometries and meshes.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

public abstract class GeomMeshBase extends GeomObject {
	public static final int[][][] ADJ_SPECS = COMPLETE_ADJ;

	private int dimension;

	public int getDimension() {
		return dimension;
	}
}
