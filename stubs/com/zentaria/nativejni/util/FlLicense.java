// Stand-in for the licence manager. The licence manager is not part of this build: this refuses,
// it grants no feature and knows no licence number.
package com.zentaria.nativejni.util;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class FlLicense {

	/**
	 * Returns the licensed features that the given licence brings; none without a licence manager.
	 */
	public static LicenseType[] getFeatures(LicenseType licenseType) {
		return null;
	}

	public String getLicenseNumber() {
		throw new FlException("No_license_available");
	}
}
