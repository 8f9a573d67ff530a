// Stand-in for the CAD kernel's geometry utilities.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cad;

import com.zentaria.nativemph.geom.Geom3;

public class CadUtil {

	/** The kernel converts nothing: the geometry stays as it is. */
	public static Geom3 toManifold(Geom3 geom3) {
		return geom3;
	}
}
