// Stand-in for the kernel's writer of native geometry files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.GeomData;

public class NativeGeomWriter {

	public NativeGeomWriter(String s, GeomData[] geomDatas, String[] strs) {
	}

	public void write(AfterBuildData afterBuildData) {
	}
}
