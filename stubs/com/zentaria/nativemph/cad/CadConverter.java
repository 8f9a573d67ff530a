// Stand-in for the CAD kernel's converter to CAD geometry.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cad;

import com.zentaria.nativemph.geom.Geom3;

public class CadConverter {

	public static Geom3 toCadGeometry(Geom3 geom3) {
		return null;
	}
}
