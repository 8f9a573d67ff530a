package com.zentaria.util.license;

import java.util.Collection;
import java.util.HashSet;

import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.interfaces.AttributeMap;

/**
 * Licence tests for the model. An array of types is met by any one of them; a matrix of types
 * by every row; an empty requirement needs no licence.
 */
public final class LicenseCheck {

	private static volatile boolean updatingValidValues;

	private LicenseCheck() {
	}

	public static boolean hasLicense(LicenseType type) {
		return LicenseManager.isLicensed(type);
	}

	public static boolean isLicensed(LicenseType type) {
		return hasLicense(type);
	}

	/** Whether the program's own licence is held. */
	public static boolean isLicensed() {
		return hasLicense(LicenseType.ZENTARIA);
	}

	/** Whether any one of the types is licensed. */
	public static boolean hasLicense(LicenseType... types) {
		for (LicenseType t : types)
			if (hasLicense(t))
				return true;
		return false;
	}

	public static boolean hasLicenses(LicenseType[] types) {
		return types == null || types.length == 0 || hasLicense(types);
	}

	public static boolean hasLicenses(LicenseType[][] types) {
		for (LicenseType[] row : types)
			if (!hasLicenses(row))
				return false;
		return true;
	}

	public static boolean isAvailable(LicenseType[] types) {
		return hasLicenses(types);
	}

	public static boolean isAvailable(LicenseType[][] types) {
		return hasLicenses(types);
	}

	public static boolean checkLicenses(LicenseType[] types) {
		return hasLicenses(types);
	}

	/** Whether one of the requirements has all of its types licensed. */
	public static boolean checkLicenses(Collection<License> licenses) {
		for (License l : licenses) {
			boolean all = true;
			for (LicenseType t : l.getRequiredLicenses())
				all &= hasLicense(t);
			if (all)
				return true;
		}
		return false;
	}

	/** Checks out each named licence; throws LicenseException for one that cannot be had. */
	public static void checkLicenses(String[] names) {
		for (String n : names) {
			LicenseType t = LicenseType.fromKey(n);
			if (t == null)
				throw new LicenseException("Unknown_license_X#" + n);
			LicenseManager.checkLicense(t);
		}
	}

	public static boolean hasCadLicense() {
		return hasLicense(new LicenseType[]{LicenseType.CAD, LicenseType.CADIMPORT});
	}

	public static void checkCadLicense() {
		if (!hasCadLicense())
			throw new LicenseException("License_error_for_X#" + LicenseType.CADIMPORT.getDescription());
	}

	/** Licence checks are never skipped. */
	public static boolean isSkipped() {
		return false;
	}

	public static void setUpdatingValidValues(boolean updating) {
		updatingValidValues = updating;
	}

	public static boolean isUpdatingValidValues() {
		return updatingValidValues;
	}

	/** The types named in a list such as "ACDC, RF"; unknown names are left out. */
	public static HashSet<LicenseType> parseLicenses(String products, String prefix) {
		HashSet<LicenseType> r = new HashSet<LicenseType>();
		if (products != null)
			for (String s : products.split("[,;\\s]+")) {
				String n = s.startsWith(prefix) ? s.substring(prefix.length()) : s;
				LicenseType t = LicenseType.fromKey(n);
				if (t != null)
					r.add(t);
			}
		return r;
	}

	/** The types in the "products" of the model information's licenseInfo element. */
	public static HashSet<LicenseType> getLicenses(AttributeMap info) {
		HashSet<LicenseType> r = new HashSet<LicenseType>();
		for (AttributeMap li : info.getChildren("licenseInfo"))
			r.addAll(parseLicenses(li.getAttribute("products"), ""));
		return r;
	}
}
