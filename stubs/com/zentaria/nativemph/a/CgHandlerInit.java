// Stand-in for the native initialization of the constraint geometry handler.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.a;

public class CgHandlerInit {

	public static void init() {
	}
}
