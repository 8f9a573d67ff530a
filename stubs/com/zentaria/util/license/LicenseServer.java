// Stand-in for the licence server, which is not part of this build. It grants nothing: every
// check-out is refused and no licence is ever valid.
package com.zentaria.util.license;

/** Connection to the licence server (stand-in: always refuses). */
final class LicenseServer {

	private LicenseServer() {
	}

	/** Asks the server for the product's licence; always refused. */
	static boolean checkOut(String productTag) {
		return false;
	}

	static void checkIn(String productTag) {
	}

	/** Whether the server still grants the product's licence; never. */
	static boolean isValid(String productTag) {
		return false;
	}
}
