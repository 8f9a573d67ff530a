// Stand-in for the geometry kernel's reader of native geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

public class GeomFileReader extends GeomReader {

	public GeomFileReader(String s) {
	}
}
