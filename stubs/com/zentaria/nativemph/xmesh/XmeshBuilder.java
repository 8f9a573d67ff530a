// Stand-in for the solver's builder of extended meshes.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativeutil.ParamStruct;

public class XmeshBuilder {

	public XmeshBuilder(Xmesh xmesh, ParamStruct paramStruct) {
	}

	public void build() {
	}
}
