// Stand-in for the solver's task that extends an extended mesh.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativeutil.AfterBuildData;

public class XmeshExtendTask {

	public XmeshExtendTask(Xmesh xmesh, AfterBuildData afterBuildData) {
	}

	public void run() {
	}
}
