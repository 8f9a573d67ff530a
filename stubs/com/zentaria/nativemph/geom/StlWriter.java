// Stand-in for the geometry kernel's STL file writer.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.GeomData;

public class StlWriter {

	public StlWriter(String s, AfterBuildData afterBuildData) {
	}

	public void write(GeomData[] geomDatas, String[] strs) {
	}
}
