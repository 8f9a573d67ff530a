// Stand-in for the CAD kernel's exporter of CAD files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cad;

import com.zentaria.nativemph.geom.Geom;

public class CadExporter {

	public CadExporter(String s, Object o, Object o2) {
	}

	public void export(Geom[] geoms, boolean b, double d) {
	}
}
