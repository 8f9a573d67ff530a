// Stand-in for a block of the solver's native solution data.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativeutil.NativeObject;

public class SolutionBlock implements NativeObject {
}
