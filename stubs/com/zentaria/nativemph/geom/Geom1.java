// Stand-in for the geometry kernel's native 1D geometry.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderGeom;

public class Geom1 extends Geom {

	public RenderDraw drawAt(int i) {
		return null;
	}

	public RenderGeom geomAt(int i, int i2) {
		return null;
	}
}
