// Stand-in for the loader of the CAD kernels. The CAD kernels are not part of this build: there is
// nothing to load or start.
package com.zentaria.nativemph.cad;

public class CadKernels {

	public static void load() {
	}

	public static void start() {
	}
}
