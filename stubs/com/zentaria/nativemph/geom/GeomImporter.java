// Stand-in for the geometry kernel's importer of geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.FlSerializable;

public class GeomImporter {
	private FlSerializable[] objects;

	public FlSerializable[] getObjects() {
		return objects;
	}

	public void run() {
	}
}
