/* Stand-in for the native licence manager (the JNI licence library is not part of this source): it asks the licence server, which refuses every check-out. */
package com.zentaria.nativeutil.license;

import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;

public final class NativeLicense {

	private NativeLicense() {
	}

	/**
	 * Checks out one of the products; false when none can be had and the caller allows that, else
	 * the licence error for the first product.
	 */
	public static boolean checkOut(LicenseType[] products, String description, String propertyDescription, boolean allowUnavailable) {
		if (LicenseCheck.hasLicense(products))
			return true;
		if (allowUnavailable || products.length == 0)
			return false;
		throw new LicenseException("License_error_for_X#" + products[0].getDescription());
	}

	/** There is no licence server whose status could change. */
	public static void updateLicenseStatus(LicenseType type) {
	}
}
