/*
 * Both tests forward to LicenseCheck.hasLicense, so for any given type they give the same answer.
 */
package com.zentaria.util.license;

/** Short forms of the licence tests. */
public final class LicenseUtil {

	private LicenseUtil() {
	}

	public static boolean hasLicense(LicenseType type) {
		return LicenseCheck.hasLicense(type);
	}

	public static boolean isLicensed(LicenseType type) {
		return LicenseCheck.hasLicense(type);
	}
}
