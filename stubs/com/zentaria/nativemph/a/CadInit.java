// Stand-in for the native initialization of the CAD kernel.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.a;

public class CadInit {

	public static void init() {
	}
}
