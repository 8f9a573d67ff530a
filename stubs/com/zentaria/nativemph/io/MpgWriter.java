// Stand-in for the kernel's writer of native geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.io;

import com.zentaria.nativemph.geom.Geom3;
import java.io.File;

public class MpgWriter {

	public MpgWriter(File file, boolean b) {
	}

	public void write(Geom3[] geom3s, boolean b, double d, String s, boolean b2) {
	}
}
