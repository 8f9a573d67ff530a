/* Stand-in for the native licence manager (the JNI licence library is not part of this source): every check refuses, no licence is ever checked out. */
package com.zentaria.nativeutil.license;

public final class LicenseInfo {

	private LicenseInfo() {
	}

	/** No licence is held, so there is no licence number. */
	public static String getLicenseNumber() {
		return null;
	}
}
