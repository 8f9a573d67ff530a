/* Stand-in for the native licence manager (the JNI licence library is not part of this source): every check refuses, no licence is ever checked out. */
package com.zentaria.nativeutil.licensing;

import com.zentaria.util.license.LicenseType;

public final class NativeLicenses {

	private NativeLicenses() {
	}

	/** Nothing is ever checked out. */
	public static LicenseType[] getCheckedOut() {
		return new LicenseType[0];
	}

	public static void checkIn(LicenseType type) {
	}
}
