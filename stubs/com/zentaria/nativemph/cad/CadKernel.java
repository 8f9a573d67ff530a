// Stand-in for the CAD kernel. The CAD kernel is not part of this build: it is never available and
// initializing it does nothing.
package com.zentaria.nativemph.cad;

public class CadKernel {

	public static boolean isAvailable() {
		return false;
	}

	public static void initialize() {
	}
}
