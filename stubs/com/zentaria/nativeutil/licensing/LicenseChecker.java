/* Stand-in for the native licence manager (the JNI licence library is not part of this source): every check refuses, no licence is ever checked out. */
package com.zentaria.nativeutil.licensing;

import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.license.LicenseType;

public final class LicenseChecker {

	private LicenseChecker() {
	}

	/** Refuses: no licence can be checked out. */
	public static void checkOut(LicenseType type) {
		throw new LicenseException("License_not_available_X#" + type);
	}
}
