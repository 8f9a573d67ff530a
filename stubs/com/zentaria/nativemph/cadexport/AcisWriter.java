// Stand-in for the CAD kernel's ACIS file writer.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cadexport;

import com.zentaria.nativemph.geom.Geom3;
import java.io.File;

public class AcisWriter {

	public AcisWriter(File file, boolean b) {
	}

	public void write(Geom3[] geom3s, boolean b, double d, String s, boolean b2) {
	}
}
