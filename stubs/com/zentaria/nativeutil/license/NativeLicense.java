/* Stand-in for the native licence manager (the JNI licence library is not part of this source): every check refuses, no licence is ever checked out. */
package com.zentaria.nativeutil.license;

import com.zentaria.util.license.LicenseType;

public final class NativeLicense {

	private NativeLicense() {
	}

	/** Refuses: none of the products can be checked out. */
	public static boolean checkOut(LicenseType[] products, String description, String propertyDescription, boolean allowUnavailable) {
		return false;
	}

	/** There is no licence server whose status could change. */
	public static void updateLicenseStatus(LicenseType type) {
	}
}
