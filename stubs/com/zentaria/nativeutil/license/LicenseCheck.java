/* Stand-in for the native licence manager (the JNI licence library is not part of this source): every check refuses, no licence is ever checked out. */
package com.zentaria.nativeutil.license;

import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.license.LicenseType;

public final class LicenseCheck {

	private LicenseCheck() {
	}

	/** Licence checks are never skipped. */
	public static boolean isSkipped() {
		return false;
	}

	/** Refuses: no licence is available. */
	public static void checkLicenses(String[] licenses) {
		if (licenses != null && licenses.length > 0)
			throw new LicenseException("License_not_available_X#" + String.join(",", licenses));
	}

	/** Refuses: the licence is not available. */
	public static void require(LicenseType type) {
		throw new LicenseException("License_error_for_X#" + type.getDescription());
	}
}
