// Stand-in for the geometry kernel's importer of geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

public class GeomFileImporter extends GeomImporter {

	public GeomFileImporter(String s) {
	}
}
