// Stand-in for the kernel's writer of native model files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.io;

import com.zentaria.nativemph.geom.Geom3;

public class MphWriter {

	public MphWriter(String s, Object o, Object o2) {
	}

	public void write(Geom3[] geom3s, boolean b, double d, int i, boolean b2) {
	}
}
