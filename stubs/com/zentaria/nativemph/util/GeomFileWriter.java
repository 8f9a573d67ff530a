// Stand-in for the kernel's writer of native geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.NativeStruct;

public class GeomFileWriter {

	public GeomFileWriter(String s, Geom[] geoms, String[] strs) {
	}

	/** Writes the file with the given options (a ParamList or NativeProperties). */
	public void write(NativeStruct options) {
	}
}
