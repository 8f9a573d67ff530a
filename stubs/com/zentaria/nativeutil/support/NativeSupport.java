/* Stand-in for the native kernel's availability check (the native libraries are not part of this source): the kernel is never available. */
package com.zentaria.nativeutil.support;

public final class NativeSupport {

	private NativeSupport() {
	}

	public static boolean isAvailable() {
		return false;
	}
}
