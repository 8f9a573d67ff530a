// Stand-in for the CAD kernel's writer of CAD files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cad;

import com.zentaria.nativemph.geom.Geom;

public class CadWriter {

	public CadWriter(String s, Object o, Object o2) {
	}

	public void write(Geom[] geoms, boolean b) {
	}
}
