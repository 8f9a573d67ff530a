// Stand-in for the CAD kernel's Parasolid file writer.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cadexport;

import com.zentaria.nativemph.geom.Geom;

public class ParasolidWriter {

	public ParasolidWriter(String s, Object o, Object o2) {
	}

	public void write(Geom[] geoms, boolean b, int i, int i2, boolean b2) {
	}
}
