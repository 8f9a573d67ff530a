// Stand-in for the geometry kernel's DXF file writer.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.GeomData;
import com.zentaria.nativeutil.NativeProperties;

public class DxfWriter {

	public DxfWriter(String s, AfterBuildData afterBuildData) {
	}

	public DxfWriter(String s, NativeProperties nativeProperties) {
	}

	public void write(GeomData[] geomDatas, String[] strs) {
	}

	public void write(Geom[] geoms, String[] strs) {
	}
}
