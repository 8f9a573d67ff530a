package com.zentaria.util.license;

import java.util.EnumSet;

import com.zentaria.util.exceptions.LicenseException;

/**
 * Checks licences out from and in to the licence server. A type counts as licensed only while
 * the server has granted it.
 */
public final class LicenseManager {

	private static final EnumSet<LicenseType> checkedOut = EnumSet.noneOf(LicenseType.class);

	private LicenseManager() {
	}

	/** Checks the licence out; throws LicenseException when the server refuses. */
	public static synchronized void checkOut(LicenseType type) {
		if (checkedOut.contains(type))
			return;
		if (!LicenseServer.checkOut(type.getProductTag()))
			throw new LicenseException("License_error_for_X#" + type.getDescription());
		checkedOut.add(type);
	}

	public static synchronized void checkIn(LicenseType type) {
		if (checkedOut.remove(type))
			LicenseServer.checkIn(type.getProductTag());
	}

	/** Checks the licence out; throws LicenseException when it cannot be had. */
	public static void checkLicense(LicenseType type) {
		checkOut(type);
	}

	/** Whether the licence is checked out or can be checked out now. */
	public static boolean isLicensed(LicenseType type) {
		try {
			checkOut(type);
			return true;
		} catch (LicenseException e) {
			return false;
		}
	}

	public static synchronized LicenseType[] getCheckedOutLicenses() {
		return checkedOut.toArray(new LicenseType[0]);
	}

	/** Asks the server again for each checked-out licence and drops those it no longer grants. */
	public static synchronized void updateLicenseState() {
		checkedOut.removeIf(t -> !LicenseServer.isValid(t.getProductTag()));
	}

	/** Whether a compiled application may run: it needs the compiler licence. */
	public static boolean isRunnableApplication() {
		return isLicensed(LicenseType.COMSOLCOMPILER);
	}

	/** Returns the checked-out licences before a server connection changes. */
	public static synchronized void preConnectOrDisconnect() {
		for (LicenseType t : getCheckedOutLicenses())
			checkIn(t);
	}

	/** Brings the licence state up to date after a server connection changed. */
	public static void postConnectOrDisconnect() {
		updateLicenseState();
	}
}
