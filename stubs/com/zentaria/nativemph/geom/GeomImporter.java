// Stand-in for the geometry kernel's importer of geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.NativeObject;

public class GeomImporter {
	private NativeObject[][] objects;

	/** The imported objects, one group for each object of the file. */
	public NativeObject[][] getObjects() {
		return objects;
	}

	public void run() {
	}
}
