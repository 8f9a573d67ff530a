// Stand-in for the native initialization of the computation kernel.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.init;

public class NativeInit {

	public static void ensureInitialized() {
	}
}
