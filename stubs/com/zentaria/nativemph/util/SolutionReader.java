// Stand-in for the solver's reader of native solution files.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativeutil.NativeObject;
import java.io.InputStream;

public class SolutionReader {

	public static NativeObject readSolution(InputStream inputStream, boolean b) {
		return null;
	}
}
