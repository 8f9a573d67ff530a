/* Stand-in for the native licence manager (the JNI licence library is not part of this source): every check refuses, no licence is ever checked out. */
package com.zentaria.nativeutil.license;

import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.license.LicenseType;

public final class LicenseCheckout {

	private LicenseCheckout() {
	}

	/** Refuses: no licence can be checked out. */
	public static void checkout(LicenseType type) {
		throw new LicenseException("License_not_available_X#" + type);
	}
}
