// Stand-in for the CAD kernel's CAD file writer.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cadexport;

import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.util.interfaces.IUnitConverter;
import java.io.File;

public class CadFileWriter {

	public CadFileWriter(File file, boolean b, String s) {
	}

	public void write(Geom3[] geom3s, IUnitConverter iUnitConverter, String s) {
	}
}
