// Stand-in for the geometry kernel's reader of native geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.FlSerializable;

public class GeomReader {
	private FlSerializable[] objects = new FlSerializable[0];

	public FlSerializable[] getObjects() {
		return objects;
	}

	public void read() {
	}
}
