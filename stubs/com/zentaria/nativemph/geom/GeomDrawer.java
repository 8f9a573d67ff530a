// Stand-in for the geometry kernel's builder of render data of geometries.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.data.RenderDraw;

public class GeomDrawer {

	public RenderDraw drawAt(int i) {
		return null;
	}
}
