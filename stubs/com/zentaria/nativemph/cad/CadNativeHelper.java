// Stand-in for the CAD kernel's helper for unsupported CAD data.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.cad;

public class CadNativeHelper {

	public static void reportUnsupported() {
	}
}
