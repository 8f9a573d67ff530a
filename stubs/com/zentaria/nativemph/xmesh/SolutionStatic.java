// Stand-in for the static part of the solver's native solution.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativeutil.NativeObject;

public class SolutionStatic implements NativeObject {
}
