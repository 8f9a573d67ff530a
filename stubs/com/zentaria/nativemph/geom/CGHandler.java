// Stand-in for the geometry kernel's handler of constraint geometry (sketch solver).
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.NativeResource;

public class CGHandler implements NativeResource {
	private int[] assocAdjInfo;

	public CGHandler(CGHandler cGHandler) {
	}

	public CGHandler() {
	}

	public void setAssocAdjInfo(int[] ints) {
		this.assocAdjInfo = ints;
	}
}
